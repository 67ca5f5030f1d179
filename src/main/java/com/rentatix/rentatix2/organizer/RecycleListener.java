package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A My Auras cell put aside lets go of its icon.
 */
final class RecycleListener implements AbsListView.RecyclerListener {
    final MeActivity activity;

    RecycleListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(null, null, null, null);
        }
    }
}
