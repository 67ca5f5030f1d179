package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentStatusTask;
import com.rentatix.rentatix.application.ContentTracker;

/**
 * Shows an aura's content status on its explore cell; the status is worked out off the UI thread.
 */
final class AuraImageCallback extends ContentStatusTask {

    final ExploreActivity activity;
    final TaggedGridCell cell;

    AuraImageCallback(ExploreActivity activity, TaggedGridCell cell) {
        this.activity = activity;
        this.cell = cell;
    }

    @Override
    protected void updateStatus(final ContentTracker.CONTENT_STATUS contentStatus) {
        final ContentStatusCallback callback = new ContentStatusCallback(activity.gridAdapter, cell);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.apply(contentStatus);
            }
        });
    }
}
