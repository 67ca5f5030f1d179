/*
 * Handles the search field's editor action by hiding the soft keyboard, clearing the activity's
 * cache and then reloading the overlays, in that order.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Search in the library: the keyboard goes and the overlays named like the text are loaded.
 */
final class SearchEditorListener implements TextView.OnEditorActionListener {
    final OverlaysActivity activity;

    SearchEditorListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME actions such as the search key arrive with a null event, and a hardware Enter sends
        // a down and an up; only the down gets through, so the search runs once.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            activity.clearCache();
            activity.loadOverlays();
        }
        return true;
    }
}
