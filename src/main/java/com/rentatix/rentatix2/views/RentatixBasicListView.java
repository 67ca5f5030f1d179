package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the following and search screens.
 */
public class RentatixBasicListView extends ListView {

    public RentatixBasicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
