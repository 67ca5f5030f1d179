package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch consumer over channel info takes every touch while it is shown.
 */
final class TouchConsumerListener implements View.OnTouchListener {

    final ChannelInfoActivity activity;

    TouchConsumerListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
