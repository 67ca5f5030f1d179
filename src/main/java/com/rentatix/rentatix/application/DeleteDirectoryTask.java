/*
 * Runnable that removes a directory tree when run, discarding any I/O failure so a failed or
 * partial delete ends silently.
 */
package com.rentatix.rentatix.application;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

final class DeleteDirectoryTask implements Runnable {

    final Tracker tracker;
    final File file;

    DeleteDirectoryTask(Tracker tracker, File file) {
        this.tracker = tracker;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            FileUtils.deleteDirectory(file);
            // Second attempt on the directory itself; its boolean result is ignored.
            file.delete();
        } catch (IOException e) {
            // Ignored
        }
    }
}
