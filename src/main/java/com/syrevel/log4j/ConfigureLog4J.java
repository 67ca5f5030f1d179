/*
 * Sets up log4j on construction: all levels for the root logger, errors only for org.apache, and a
 * log file at the external storage root when that storage is mounted.
 */
package com.syrevel.log4j;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Level;

public class ConfigureLog4J {
	
	public ConfigureLog4J() {
		LogConfigurator logConfigurator = new LogConfigurator();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File logFile = new File(Environment.getExternalStorageDirectory(), "BRALARIO_LOGS.log");
			try {
                // Opening and closing the stream empties any existing log; if this throws, no file
                // name is set.
                FileOutputStream outputStream = new FileOutputStream(logFile);
                outputStream.close();
                logConfigurator.setFileName(logFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
        logConfigurator.setRootLevel(Level.ALL);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.configure();
	}
}
