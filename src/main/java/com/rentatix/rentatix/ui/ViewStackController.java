package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The tracking screen's stack of layers: a state shows or hides some of them, and refreshLayout
 * puts each one back as the layout had it.
 */
public class ViewStackController extends FrameLayout {
    private final SparseIntArray original = new SparseIntArray();

    public ViewStackController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void hideView(int id) {
        setVisibility(id, View.GONE);
    }

    public final void showView(int id) {
        setVisibility(id, View.VISIBLE);
    }

    private void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            if (original.indexOfKey(id) < 0) {
                original.put(id, view.getVisibility());
            }
            view.setVisibility(visibility);
        }
    }

    public final void refreshLayout() {
        for (int i = 0; i < original.size(); i++) {
            findViewById(original.keyAt(i)).setVisibility(original.valueAt(i));
        }
        original.clear();
    }
}
