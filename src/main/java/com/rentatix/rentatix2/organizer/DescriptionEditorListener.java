/*
 * Hides the soft keyboard from the description field's window whenever the field reports an editor
 * action.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Done on the description puts the keyboard away.
 */
final class DescriptionEditorListener implements TextView.OnEditorActionListener {
    final CreateChannelActivity activity;

    DescriptionEditorListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning true marks every editor action as handled, whatever its id, so the field's
        // default handling of it does not run.
        return true;
    }
}
