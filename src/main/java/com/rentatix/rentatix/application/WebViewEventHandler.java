/*
 * Forwards page loads, start and stop, gesture events, and anchor or transform updates to a
 * TranslatedWebView once one is attached, and does nothing before that. Loads, start, stop and
 * gestures are posted to the activity's UI thread. Anchor and transform setters, the JavaScript
 * float query and the readiness checks run on the caller's thread.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;

import com.rentatix.rentatix.ui.TranslatedWebView;

/**
 * Handler to perform all actions related to interacting with the web view. Events are handled by
 * this object and then passed to the webview.
 */
public final class WebViewEventHandler {

    private static final Logger2 logger = new Logger2("WebViewEventHandler");

    TranslatedWebView webView = null;
    Activity activity;

    /**
     * Set both together: each posting method uses activity as soon as webView is non-null.
     */
    public final void setWebView(TranslatedWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public final void loadUrl(final String TOPIC) {
        // The null check runs on the calling thread; the posted task reads the webView field again
        // when it runs on the UI thread.
        if (webView != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadPage(TOPIC);
                }
            });
    }

    public final void setAnchorValues(float x, float angleZ, float scaleX, float scaleY) {
        if (webView != null)
            webView.setAnchorValues(x, angleZ, scaleX, scaleY);
    }

    public final void setTransformMatrixAndAlpha(float[] Matrix, double ALPHA) {
        if (webView != null)
            webView.setTransformMatrix(Matrix);
    }

    public final void doStart() {
        if (webView != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.doStart();
                }
            });
    }

    public final void doStop() {
        if (webView != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.doStop();
                }
            });
    }

    public final void passThroughGestureEvents(final float HAND, final float FINGER, final String STATE, final String TOPIC, final int CAM_DEV) {
        if (webView != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.passThroughGestureEvent(HAND, FINGER, STATE, TOPIC);
                }
            });
    }

    public final float getFloatFromJavascript(String name) {
        // Yields 0.0f while no view is attached, the same value a page could return.
        if (webView == null) {
            return 0.0f;
        }
        else {
            return webView.getFloatFromJavascript(name);
        }
    }

    public final boolean isReady() {
        // False while no view is attached; otherwise the view's own answer.
        return webView != null && webView.isReady();
    }

    public final boolean isLoaded() {
        // Same rule as isReady, using the view's loaded state.
        return webView != null && webView.isLoaded();
    }

}
