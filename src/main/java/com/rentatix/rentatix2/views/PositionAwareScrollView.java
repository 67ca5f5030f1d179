/*
 * A vertical scroll view that reports each new vertical offset to its listener and, while locked,
 * ignores the user's touches; scrolling done from code still moves it and is still reported.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that tells its listener where it scrolled to, and that the user cannot scroll while
 * it is locked.
 */
public class PositionAwareScrollView extends ScrollView {

    /** Hears the scroll position change. */
    public interface ScrollListener {
        void onScrollChanged(int position);
    }

    private boolean scrollLocked;
    private ScrollListener scrollListener;

    public PositionAwareScrollView(Context context) {
        super(context);
    }

    public final void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    public final int getScrollPosition() {
        return getScrollY();
    }

    public final void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while locked leaves touches to the children instead of starting a drag.
        return !scrollLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked leaves the event unhandled, so the view does not scroll
        // under a finger.
        return !scrollLocked && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            // Passes top, the same vertical offset that getScrollPosition returns.
            scrollListener.onScrollChanged(top);
        }
    }
}
