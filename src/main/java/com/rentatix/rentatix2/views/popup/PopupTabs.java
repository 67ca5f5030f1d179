package com.rentatix.rentatix2.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base layout of the SDK's popup panels; a panel adds its own views to it.
 */
public class PopupTabs extends FrameLayout {

    public PopupTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
