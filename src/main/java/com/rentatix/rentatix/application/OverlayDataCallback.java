/*
 * Passes the result of an overlay load on to the tracker that DataManager shares. A loaded overlay
 * is added to the tracker. On an error the tracker is told the id this callback was built with,
 * because the error path gets no overlay.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;

/**
 * Hands an overlay the tracker asked for to the tracker, or tells it the overlay failed to load.
 */
final class OverlayDataCallback implements ActionListener<Overlay> {
    final AugmentationDataLoader loader;
    final String overlayId;
    final boolean highRes;

    OverlayDataCallback(AugmentationDataLoader loader, String overlayId, boolean highRes) {
        this.loader = loader;
        this.overlayId = overlayId;
        this.highRes = highRes;
    }

    @Override
    public void onSuccess(DataManagerAction<Overlay> action, Overlay overlay) {
        DataManager.getInstance().getTracker().addOverlay(overlay);
    }

    @Override
    public void onError(DataManagerAction<Overlay> action, LocalizedLabel label) {
        // The label is not used; the tracker only learns which overlay id failed.
        DataManager.getInstance().getTracker().notifyFailedToLoadOverlayData(overlayId);
    }
}
