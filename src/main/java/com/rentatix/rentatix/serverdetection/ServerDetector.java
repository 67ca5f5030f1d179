/*
 * Start, stop, restart and frame-submission operations that DetectionManager implements for server
 * image detection.
 */
package com.rentatix.rentatix.serverdetection;

public interface ServerDetector {
    boolean startDetection();

    boolean stopDetectionAndSave();

    boolean stopDetection(boolean pause);

    boolean restartService();

    void submitImage(int[] imageRGB, int width, int height);
}
