// Stand-in for the center-lock pager sample's PagerAdapter (a copy of the support PagerAdapter API;
// no registry serves it): makes the pages of a comps ViewPager.
package com.noundla.centerviewpagersample.comps;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    ViewPager pager;

    public abstract int getCount();

    /** Adds the page for a position to the container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(View container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** The page's new position after a data change, or POSITION_UNCHANGED / POSITION_NONE. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** The page's width as a share of the pager's width. */
    public float getPageWidth(int position) {
        return 1f;
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
