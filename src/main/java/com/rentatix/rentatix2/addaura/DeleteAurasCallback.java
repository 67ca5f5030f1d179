/*
 * The second step in deleting an overlay that auras still use. Once the auras are deleted, the
 * overlay's own delete is tried again with the flag true, so a further refusal is reported instead
 * of asked about again.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;

import java.util.List;

/**
 * The auras that used the overlay are gone: the overlay itself is deleted now.
 */
final class DeleteAurasCallback implements ActionListener<List<String>> {
    final OverlaysActivity activity;
    final Overlay overlay;

    DeleteAurasCallback(OverlaysActivity activity, Overlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void onSuccess(DataManagerAction<List<String>> action, List<String> auraIds) {
        // Dialog 0 is dismissed on both outcomes before anything else is shown.
        activity.dismissDialog(0);
        activity.deleteOverlay(overlay, true);
    }

    @Override
    public final void onError(DataManagerAction<List<String>> action, LocalizedLabel label) {
        activity.dismissDialog(0);
        activity.showDialog(label.getResourceId());
    }
}
