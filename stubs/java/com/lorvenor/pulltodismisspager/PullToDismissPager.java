// Stand-in for the PullToDismissPager library (no registry serves it): a panel over the screen
// holding a center-lock ViewPager. Expanded, it shows the pager on the fade colour; pulling the
// pager down far or fast enough collapses it again. Each change is reported to the listener.
// Layout attributes: fadeColor, flingVelocity (dp per second), initialState.
package com.lorvenor.pulltodismisspager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.noundla.centerviewpagersample.comps.PagerAdapter;
import com.noundla.centerviewpagersample.comps.ViewPager;

public class PullToDismissPager extends FrameLayout {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelHidden(View panel);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);
    }

    private static final int COLLAPSED = 0;
    private static final int EXPANDED = 1;

    private final ViewPager pager;
    private final int fadeColor;
    private final float flingVelocity;
    private final int touchSlop;
    private int state;
    private PanelSlideListener listener;
    private float downX;
    private float downY;
    private long downTime;
    private boolean pulling;

    public PullToDismissPager(Context context) {
        this(context, null);
    }

    public PullToDismissPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToDismissPager);
        fadeColor = a.getColor(R.styleable.PullToDismissPager_fadeColor, 0x99000000);
        flingVelocity = a.getInt(R.styleable.PullToDismissPager_flingVelocity, 400)
                * getResources().getDisplayMetrics().density;
        state = a.getInt(R.styleable.PullToDismissPager_initialState, COLLAPSED);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public boolean isPanelExpanded() {
        return state == EXPANDED;
    }

    public void expandPanel() {
        setState(EXPANDED);
    }

    public void collapsePanel() {
        setState(COLLAPSED);
    }

    private void setState(int newState) {
        pager.setTranslationY(0);
        if (state == newState) {
            return;
        }
        state = newState;
        show();
        if (listener != null) {
            listener.onPanelSlide(pager, state == EXPANDED ? 1f : 0f);
            if (state == EXPANDED) {
                listener.onPanelExpanded(pager);
            } else {
                listener.onPanelCollapsed(pager);
            }
        }
    }

    private void show() {
        pager.setVisibility(state == EXPANDED ? VISIBLE : GONE);
        setBackgroundColor(state == EXPANDED ? fadeColor : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state != EXPANDED) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = event.getEventTime();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            pulling = dy > touchSlop && dy > Math.abs(event.getX() - downX);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != EXPANDED) {
            return false;
        }
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                pager.setTranslationY(dy);
                if (listener != null) {
                    listener.onPanelSlide(pager, 1 - dy / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = dy * 1000 / Math.max(1, event.getEventTime() - downTime);
                boolean dismiss = event.getAction() == MotionEvent.ACTION_UP && dy > touchSlop
                        && (dy > getHeight() / 3f || velocity > flingVelocity);
                setState(dismiss ? COLLAPSED : EXPANDED);
                return true;
        }
        return false;
    }
}
