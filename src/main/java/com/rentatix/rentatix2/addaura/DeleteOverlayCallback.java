/*
 * Handles the result of deleting an overlay. When the delete is refused because auras depend on
 * it, it also serves as the yes action of the confirm dialog. The aurasDeleted flag records
 * whether this attempt came after the dependent auras were removed, so the question is asked at
 * most once per overlay.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LabelledList;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix2.ConfirmDialog;

import java.util.List;

/**
 * The overlay is deleted: it leaves the grid. One that auras still use is refused; the first time
 * the user may delete those auras too (run), after that the refusal is shown.
 */
final class DeleteOverlayCallback implements ActionListener<String>, Runnable {
    final OverlaysActivity activity;
    final boolean aurasDeleted;
    final Overlay overlay;
    /**
     * Dependencies taken from the refusal label in onError; run passes them to deleteAuras, so run
     * is meaningful only after that.
     */
    List auras;

    DeleteOverlayCallback(OverlaysActivity activity, boolean aurasDeleted, Overlay overlay) {
        this.activity = activity;
        this.aurasDeleted = aurasDeleted;
        this.overlay = overlay;
    }

    @Override
    public final void onSuccess(DataManagerAction<String> action, String overlayId) {
        activity.dismissDialog(0);
        activity.overlays.remove(overlay);
        // When the last overlay goes, the empty state replaces the grid.
        if (activity.overlays.isEmpty()) {
            activity.showEmptyState();
            activity.gridView.setVisibility(View.GONE);
        }
        ((OverlaysGridAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.dismissDialog(0);
        // Only a LabelledList signals a refusal with dependencies; any other label is shown as a
        // plain error dialog.
        if (!(label instanceof LabelledList)) {
            activity.showDialog(label.getResourceId());
        } else if (aurasDeleted) {
            activity.showDialog(R.string.rentatix_error_unable_to_delete_overlay_auras_exist);
        } else {
            auras = ((LabelledList) label).getDependencies();
            activity.confirmDialog = new ConfirmDialog(activity, R.string.rentatix_delete_auras_question, this, null);
            activity.confirmDialog.show();
        }
    }

    @Override
    public final void run() {
        activity.confirmDialog = null;
        activity.deleteAuras(overlay, auras);
    }
}
