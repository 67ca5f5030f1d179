// Stand-in for the PullToRefresh library's PullToRefreshBase (no registry serves it as a jar): a
// vertical layout around a refreshable view. Pulling that view down from its top past a threshold
// starts a refresh and calls the listener; a spinner shows until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Slides only the refreshable view, by half the pull, and shows a bare spinner once refreshing,
 * unlike the library, which scrolls the whole layout to show a header with an image and labels;
 * there are no pull modes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int THRESHOLD_DP = 64;

    private final T refreshableView;
    private final ProgressBar header;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY = Float.NaN;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, headerParams);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The spinner hides at once here; the library scrolls its header back first.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pulling = false;
            downY = isReadyForPull() ? event.getY() : Float.NaN;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float pulled = (event.getY() - downY) / FRICTION;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? event.getY() : Float.NaN;
                return !Float.isNaN(downY);
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(pulled > 0 ? pulled : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                pulling = false;
                downY = Float.NaN;
                if (event.getAction() == MotionEvent.ACTION_UP
                        && pulled > THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                }
                return true;
        }
        return false;
    }
}
