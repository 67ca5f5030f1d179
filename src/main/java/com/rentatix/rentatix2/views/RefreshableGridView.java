package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid with a refresh header above it; the header stays hidden until a refresh shows it, and
 * onRefresh hides it again once the refreshed data is in.
 */
public class RefreshableGridView extends GridView {

    private AuraRefreshHeaderView headerView;

    public RefreshableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setHeaderView(AuraRefreshHeaderView header) {
        headerView = header;
        header.setVisibility(GONE);
    }

    public final void onRefresh() {
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }
}
