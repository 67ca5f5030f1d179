package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the My Auras and overlays screens.
 */
public class RentatixGridView extends GridView {

    public RentatixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
