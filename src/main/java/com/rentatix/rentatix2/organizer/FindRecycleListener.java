package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.FindResultView;

/**
 * Cache recycled icons to remove duplication
 */
final class FindRecycleListener implements AbsListView.RecyclerListener {

    /**
     * The parent adapter to manage
     */
    final FindResultsAdapter adapter;

    /**
     * Constructing a recycler listener around an adapter
     * @param target the adapter target to manage
     */
    FindRecycleListener(FindResultsAdapter target) {
        adapter = target;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Views must be FindResultView. With caching off the icon is cleared; otherwise it is
        // cached under the row's key, replacing any entry with the same key.
        if (view instanceof FindResultView && !adapter.cacheBitmaps) {
            ((FindResultView) view).clearIcon();
        } else {
            adapter.bitmapCache.put(((FindResultView) view).getBoundKey(),
                    ((FindResultView) view).takeIconBitmap());
        }
    }
}
