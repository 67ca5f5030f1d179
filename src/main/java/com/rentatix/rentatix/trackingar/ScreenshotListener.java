package com.rentatix.rentatix.trackingar;

/**
 * Hears how a screenshot of the tracking view ended: the saved file's path, or a failure.
 */
public interface ScreenshotListener {

    void onScreenshotTaken(String screenshotPath);

    void onScreenshotFailed();
}
