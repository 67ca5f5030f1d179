/*
 * Used on the channel list's hide animation. Only the end matters: the list is set GONE so the
 * layout closes up the space, and start and repeat need nothing.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.view.animation.Animation;

/**
 * The channel list fading out takes no room once gone.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final AddNameAndSelectChannelActivity activity;

    HideAnimationListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.channelListLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
