/*
 * When a touch goes down on the name field, the tooltip stack is hidden. Returning false leaves
 * the touch unconsumed, so the field still handles it as usual.
 */
package com.rentatix.rentatix2.addaura;

import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix2.TooltipManager;

/**
 * Starting to type the name puts the tooltips away.
 */
final class NameTouchListener implements View.OnTouchListener {
    final AddNameAndSelectChannelActivity activity;

    NameTouchListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TooltipManager.attachWithParents(activity).hideStack();
        }
        return false;
    }
}
