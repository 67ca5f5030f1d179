package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page placed in the AR scene: moved, turned and scaled with the trigger it is anchored to.
 * The page tells it through the "rentatix" JavaScript object when it is ready and the values it
 * shares (ready(), setFloat(name, value)).
 */
public class TranslatedWebView extends WebView {
    private final Map<String, Float> floats = new HashMap<String, Float>();
    private volatile boolean ready;
    private volatile boolean loaded;

    public TranslatedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "rentatix");
    }

    public final void loadPage(String url) {
        ready = false;
        loaded = false;
        loadUrl(url);
    }

    public final void onPageLoaded() {
        loaded = true;
    }

    public final void setAnchorValues(float x, float angleZ, float scaleX, float scaleY) {
        setTranslationX(x);
        setRotation(angleZ);
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    public final void setTransformMatrix(float[] values) {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        setAnimationMatrix(matrix);
    }

    public final void doStart() {
        onResume();
    }

    public final void doStop() {
        onPause();
    }

    /** A gesture on the scene, handed to the page's onGesture(x, y, state, topic). */
    public final void passThroughGestureEvent(float x, float y, String state, String topic) {
        evaluateJavascript("onGesture(" + x + "," + y + ",'" + state + "','" + topic + "')", null);
    }

    public final float getFloatFromJavascript(String name) {
        synchronized (floats) {
            Float value = floats.get(name);
            return value == null ? 0.0f : value;
        }
    }

    @JavascriptInterface
    public final void setFloat(String name, float value) {
        synchronized (floats) {
            floats.put(name, value);
        }
    }

    @JavascriptInterface
    public final void ready() {
        ready = true;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isLoaded() {
        return loaded;
    }
}
