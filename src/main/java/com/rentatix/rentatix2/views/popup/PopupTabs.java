package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a popup's pages are shown in.
 */
public class PopupTabs extends FrameLayout {

    public PopupTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
