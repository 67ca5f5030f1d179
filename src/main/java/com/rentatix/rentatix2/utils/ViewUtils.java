/*
 * Static helpers for screen units, the screen's size class, touch hit-testing and releasing a
 * view's drawables; the class cannot be instantiated.
 */
package com.rentatix.rentatix2.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Scales by the display's density: for example, 8 dp at density 2.0 gives 16.0 px. Callers
     * cast or round when they need whole pixels.
     */
    public static float dpToPx(Resources res, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants rise from small to extra large, so one comparison covers large and
        // extra large; undefined, small and normal are not tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Compares the event's screen position with the view's bounds on screen.
     */
    public static boolean isTouchInside(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raw event coordinates are screen-based, so the bounds use the on-screen location.
        // Example: a 100×50 view at (20,300) holds (60,320) but not (120,320), because right edges
        // are exclusive.
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        return bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static boolean isTouchOutside(MotionEvent event, View view) {
        return !isTouchInside(event, view);
    }

    /**
     * Unhooks a view's drawables so a destroyed screen holds no bitmaps.
     */
    public static void releaseView(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
