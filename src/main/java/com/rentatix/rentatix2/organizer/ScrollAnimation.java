/*
 * An Animation lasting 300 ms that moves its target vertically by an offset interpolated between
 * from and to.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the map page's scroll view from one offset to another.
 */
final class ScrollAnimation extends Animation {

    final ChannelInfoActivity activity;
    final int from;
    final int to;

    ScrollAnimation(ChannelInfoActivity activity, int from, int to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: from 0 to 200 at interpolated time 0.25 gives a 50 px translation.
        transformation.getMatrix().setTranslate(0, from + (to - from) * interpolatedTime);
    }
}
