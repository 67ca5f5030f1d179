package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Treats the dpad center key like the enter key.
 */
final class DpadCenterToEnterListener implements View.OnKeyListener {

    /**
     * Runtime configuration
     */
    final Activity activity;

    /**
     * Construct a listener for the given activity
     * @param theActivity the shared activity runtime
     */
    DpadCenterToEnterListener(Activity theActivity) {
        activity = theActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // The center key is re-sent as ENTER with the same action, so both down and up translate.
        // It is consumed so it is not handled twice, and meta state is dropped.
        if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
            v.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER));
            handled = true;
        }
        return handled;
    }
}
