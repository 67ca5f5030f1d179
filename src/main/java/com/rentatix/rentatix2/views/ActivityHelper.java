package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * The SDK's screens draw their own title bar, so the window has none.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Must run before setContentView.
     */
    public static void prepareWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Puts the title into the layout's own title bar.
     */
    public static void setTitle(Activity activity, int title) {
        ((TextView) activity.findViewById(R.id.rentatix_activity_title_text)).setText(title);
    }
}
