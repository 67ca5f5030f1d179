package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Flips through its children in a cycle, sliding them sideways. Flips asked for while one runs
 * are queued (pendingFlips: positive forward, negative backward) and run one after the other.
 * The listener hears a flip start, and the flipper settle on a view.
 */
public class CyclicViewFlipper extends ViewAnimator {

    private static final long FLIP_DURATION = 300;

    int animationCount;
    int pendingFlips;
    int currentIndex;
    int previousIndex;
    private FlipperListener listener;
    private final Animation.AnimationListener animationListener = new FlipperAnimationListener(this);

    public CyclicViewFlipper(Context context) {
        super(context);
    }

    public CyclicViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFlipperListener(FlipperListener listener) {
        this.listener = listener;
    }

    /** The flipper can flip once it holds a second view. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 2 && listener != null) {
            listener.onFlipperReady(currentIndex);
        }
    }

    /**
     * A flip asked for by the user (queued false) joins the queue; the queue's own flips pass
     * true.
     */
    public final void flipNext(boolean queued) {
        flip(1, queued);
    }

    public final void flipPrevious(boolean queued) {
        flip(-1, queued);
    }

    private void flip(int step, boolean queued) {
        if (getChildCount() < 2) {
            return;
        }
        if (!queued) {
            pendingFlips += step;
            if (animationCount > 0 || Math.abs(pendingFlips) > 1) {
                return;
            }
        }
        setInAnimation(slide(step, 0));
        setOutAnimation(slide(0, -step));
        previousIndex = currentIndex;
        currentIndex = (currentIndex + step + getChildCount()) % getChildCount();
        setDisplayedChild(currentIndex);
    }

    private Animation slide(int from, int to) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        slide.setDuration(FLIP_DURATION);
        slide.setAnimationListener(animationListener);
        return slide;
    }

    /** Drops the queued flips and ends a running one. */
    public final void stop() {
        pendingFlips = 0;
        animationCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    final void onFlipStart(int fromView) {
        if (listener != null) {
            listener.onFlipperScroll(fromView);
        }
    }

    final void onFlipEnd(int toView) {
        if (listener != null) {
            listener.onFlipperReady(toView);
        }
    }
}
