package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

/**
 * The map page has slid into place: it scrolls again and the map toggle works.
 */
final class ScrollAnimationListener implements Animation.AnimationListener {

    final ChannelInfoActivity activity;

    ScrollAnimationListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.onMapStateChanged(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
