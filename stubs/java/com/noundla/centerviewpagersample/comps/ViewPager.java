// Stand-in for the center-lock pager sample's ViewPager (no registry serves it): pages side by
// side, each getPageWidth() of the pager wide, swiped horizontally. The current page and its
// neighbours are instantiated through the adapter; with center lock the current page is centred.
package com.noundla.centerviewpagersample.comps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    private static final class Item {
        Object object;
        int position;
    }

    private final List<Item> items = new ArrayList<Item>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private boolean centerLock;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Item item : items) {
                adapter.destroyItem(this, item.position, item.object);
            }
            items.clear();
            adapter.pager = null;
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter != null) {
            currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
            populate();
        }
    }

    /** Centres the current page when pages are narrower than the pager. */
    public void enableCenterLockOfChilds() {
        centerLock = true;
        requestLayout();
    }

    public void setCurrentItemInCenter(int item) {
        enableCenterLockOfChilds();
        setCurrentItem(item);
    }

    void dataSetChanged() {
        for (Iterator<Item> it = items.iterator(); it.hasNext();) {
            Item item = it.next();
            int position = adapter.getItemPosition(item.object);
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, item.position, item.object);
                it.remove();
            } else if (position != PagerAdapter.POSITION_UNCHANGED) {
                item.position = position;
            }
        }
        setCurrentItem(currentItem);
    }

    // Keeps the current page and its neighbours, and no other page.
    private void populate() {
        int count = adapter.getCount();
        for (Iterator<Item> it = items.iterator(); it.hasNext();) {
            Item item = it.next();
            if (Math.abs(item.position - currentItem) > 1 || item.position >= count) {
                adapter.destroyItem(this, item.position, item.object);
                it.remove();
            }
        }
        for (int p = Math.max(0, currentItem - 1); p <= Math.min(count - 1, currentItem + 1); p++) {
            if (itemAt(p) == null) {
                Item item = new Item();
                item.position = p;
                item.object = adapter.instantiateItem(this, p);
                items.add(item);
            }
        }
        requestLayout();
    }

    private Item itemAt(int position) {
        for (Item item : items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    private Item itemFor(View child) {
        for (Item item : items) {
            if (adapter.isViewFromObject(child, item.object)) {
                return item;
            }
        }
        return null;
    }

    private int pageLeft(int position) {
        float left = 0;
        for (int p = 0; p < position; p++) {
            left += adapter.getPageWidth(p);
        }
        return (int) (left * getWidth());
    }

    private int scrollFor(int position) {
        int width = (int) (adapter.getPageWidth(position) * getWidth());
        return pageLeft(position) - (centerLock ? (getWidth() - width) / 2 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Item item = itemFor(child);
            float share = item == null ? 1f : adapter.getPageWidth(item.position);
            child.measure(MeasureSpec.makeMeasureSpec((int) (share * width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Item item = itemFor(child);
            if (item != null) {
                int left = pageLeft(item.position);
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        if (adapter != null && !dragging) {
            scrollTo(scrollFor(currentItem), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                scrollTo(scrollFor(currentItem) - (int) dx, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int page = (int) (adapter.getPageWidth(currentItem) * getWidth());
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > page / 4) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
                } else {
                    scrollTo(scrollFor(currentItem), 0);
                }
                return true;
        }
        return false;
    }
}
