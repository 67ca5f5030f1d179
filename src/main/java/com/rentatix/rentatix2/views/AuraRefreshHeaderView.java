package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

/**
 * The explore grid's refresh header: it names what the grid's mode loads.
 */
public class AuraRefreshHeaderView extends GothamTextView {

    public AuraRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMode(GRID_MODE mode) {
        setText(mode == GRID_MODE.FEATURED ? R.string.rentatix_explore_loading_channels : R.string.rentatix_explore_loading_auras);
    }
}
