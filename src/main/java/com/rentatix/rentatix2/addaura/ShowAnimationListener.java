/*
 * Listener used for the channel list's fade-in; only the start callback does anything, and the end
 * and repeat callbacks are empty.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.view.animation.Animation;

/**
 * The channel list fading in is there from the start.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final AddNameAndSelectChannelActivity activity;

    ShowAnimationListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The layout has to be visible while the alpha runs from 0 to 1, or the fade-in would
        // never be drawn.
        activity.channelListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
