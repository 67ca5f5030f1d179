/*
 * Runs as the yes-handler of an aura delete: run sends an ActionDeleteAura with this object as its
 * listener, and the server's answer comes back to onSuccess or onError. The action in flight is
 * kept in activity.deleteAuraAction, and both callbacks clear it.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

/**
 * Deletes the confirmed aura, then drops it from the grid.
 */
final class DeleteAuraConfirmListener implements Runnable, ActionListener<String> {

    final ChannelInfoActivity activity;
    final int position;
    final Aura aura;

    DeleteAuraConfirmListener(ChannelInfoActivity activity, int position, Aura aura) {
        this.activity = activity;
        this.position = position;
        this.aura = aura;
    }

    @Override
    public void run() {
        // Stored on the activity before it is executed, so the activity holds the running delete
        // until one of the callbacks below clears it.
        activity.deleteAuraAction = new ActionDeleteAura(aura, this);
        DataManager.getInstance().executeAction(activity.deleteAuraAction);
    }

    @Override
    public void onSuccess(DataManagerAction<String> action, String auraId) {
        activity.deleteAuraAction = null;
        if (activity.auras != null) {
            activity.auras.remove(aura);
        }
        activity.auraGrid.refresh();
    }

    @Override
    public void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.deleteAuraAction = null;
        activity.showDialog(label.getResourceId());
    }
}
