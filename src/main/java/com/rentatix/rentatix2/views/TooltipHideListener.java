/*
 * Runs the given runnable when the tooltip's hide animation ends; start and repeat are ignored, so
 * it runs once per ending.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

/**
 * Runs the tooltip's next step when its hide animation ends.
 */
final class TooltipHideListener implements Animation.AnimationListener {
    private final Runnable whenDone;

    TooltipHideListener(Runnable whenDone) {
        this.whenDone = whenDone;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // whenDone must not be null, or the end of the animation throws.
        whenDone.run();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
