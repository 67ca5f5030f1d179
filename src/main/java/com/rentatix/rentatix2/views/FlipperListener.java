package com.rentatix.rentatix2.views;

/**
 * Hears a CyclicViewFlipper: a flip starting away from a view, and the flipper settled on a view.
 */
public interface FlipperListener {

    void onFlipperScroll(int position);

    void onFlipperReady(int position);
}
