package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page of the first-time guide: its layout, inflated by createView, and the images and texts
 * that bindView puts in it. Type 6000 is a text page, 6001 the login page, 6002 a progress page.
 */
public abstract class GuidePage {
    final int type;
    private final int layoutRes;
    protected final int backgroundRes;
    protected final int foregroundRes;
    protected final int iconRes;
    protected final int titleRes;
    protected final int infoRes;

    protected GuidePage(int type, int layoutRes, int backgroundRes, int foregroundRes, int iconRes,
            int titleRes, int infoRes) {
        this.type = type;
        this.layoutRes = layoutRes;
        this.backgroundRes = backgroundRes;
        this.foregroundRes = foregroundRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.infoRes = infoRes;
    }

    public final View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        bindView(view);
        return view;
    }

    protected abstract void bindView(View view);

    protected void unbindView(View view) {
    }
}
