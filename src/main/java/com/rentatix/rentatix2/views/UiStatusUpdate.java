package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

/**
 * Greys a cell's image again after the connectivity changed: content that still needs the network
 * is grey on a poor connection.
 */
final class UiStatusUpdate implements Runnable {
    final FixedViewGridCell cell;
    final ConnectivityBucket bucket;
    final GridImageView view;

    UiStatusUpdate(FixedViewGridCell cell, ConnectivityBucket bucket, GridImageView view) {
        this.cell = cell;
        this.bucket = bucket;
        this.view = view;
    }

    @Override
    public void run() {
        if (view == null) {
            return;
        }
        CONTENT_STATUS status = cell.status;
        boolean needsNetwork = status == CONTENT_STATUS.DOWNLOADING || status == CONTENT_STATUS.DOWNLOADING_PROGRESS
                || status == CONTENT_STATUS.SSM;
        view.setGray(bucket.getLevel() > ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL.getLevel() || !needsNetwork ? 1.0F : 0.0F, true);
    }
}
