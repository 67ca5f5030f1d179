/*
 * Tracks the in and out animations of a CyclicViewFlipper through its shared animationCount, and
 * chains queued flips. Each start raises the count and each end lowers it, so the flip-start and
 * flip-end callbacks fire once per group of overlapping animations. When a group ends, the sign
 * and size of pendingFlips decide whether to call flipNext, call flipPrevious, or finish with
 * onFlipEnd.
 */
package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

/**
 * Animation listener for Flipper.
 * Marks when animation is finished.
 */
final class FlipperAnimationListener implements Animation.AnimationListener {
    final CyclicViewFlipper flipper;
    
    FlipperAnimationListener(CyclicViewFlipper flipper) {
        this.flipper = flipper;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        flipper.animationCount--;
        
        if (flipper.animationCount <= 0) {
            // The count includes the flip that just ended. With pendingFlips 3, the first group
            // end leaves 2 and flips again, and the next leaves 1 and flips again. The third end
            // fails both tests and falls through to onFlipEnd.
            if (flipper.pendingFlips - 1 > 0) {
                flipper.pendingFlips--;
                flipper.flipNext(true);
                
                return;
            }
            
            if (flipper.pendingFlips + 1 < 0) {
                flipper.pendingFlips++;
                flipper.flipPrevious(true);
                
                return;
            }
            
            flipper.onFlipEnd(flipper.currentIndex);
            // The reset comes after onFlipEnd, so that callback still sees the last pending value.
            flipper.pendingFlips = 0;
        }
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        flipper.animationCount++;
        
        // Only the first start of a group reports. With exactly one flip queued in either
        // direction, previousIndex is passed as the view left behind; otherwise currentIndex is
        // passed.
        if (flipper.animationCount <= 1) {
            if (flipper.pendingFlips == 1 || flipper.pendingFlips == -1) {
                int fromView = flipper.previousIndex;
                flipper.onFlipStart(fromView);
                
                return;
            }
            
            flipper.onFlipStart(flipper.currentIndex);
        }
    }
}
