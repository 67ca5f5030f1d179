package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs the search when the enter key is pressed.
 */
final class SearchEnterKeyListener implements View.OnKeyListener {

    /**
     * Runtime configuration
     */
    final FindActivity activity;

    /**
     * Construct an enter listener delegating to the search controller
     * @param theActivity the shared activity runtime
     */
    SearchEnterKeyListener(FindActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Only the enter key is handled; other keys return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            // Only ACTION_DOWN submits, so one press searches once; the matching key-up returns
            // false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.searchController.submitSearch();
                handled = true;
            }
        }
        return handled;
    }
}
