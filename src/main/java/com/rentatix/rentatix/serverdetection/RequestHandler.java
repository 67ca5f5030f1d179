/*
 * Passes an RGB frame to the server detector held by DataManager. An UnsupportedOperationException
 * from that call is dropped.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;

public class RequestHandler {
    private static final Logger2 logger = new Logger2("ServerDetectionRequestHandler");

    public void onDetectionRequested(int[] imageRGB, int w, int h) {
        try {
            DataManager.getInstance().getServerDetection().submitImage(imageRGB, w, h);
        } catch (UnsupportedOperationException e) {
        }
    }
}
