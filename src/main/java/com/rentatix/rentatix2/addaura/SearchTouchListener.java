package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.R;

/**
 * A touch anywhere on the search bar puts the cursor in its field.
 */
final class SearchTouchListener implements View.OnTouchListener {
    final OverlaysActivity activity;

    SearchTouchListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.findViewById(R.id.rentatix_overlay_search_edit).requestFocus();
        }
        return false;
    }
}
