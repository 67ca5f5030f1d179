/*
 * Serves as both the confirm action and the result listener for deleting an aura from My Auras.
 * run shows the loading dialog and starts an ActionDeleteAura, which it stores in the activity's
 * deleteAuraAction. The callbacks clear that field and dismiss the dialog. On success the aura is
 * removed from every list in aurasByMode and the grid adapter is notified.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

/**
 * Yes to "delete this aura?": deletes it on the server and takes it off My Auras.
 */
final class DeleteAuraConfirmCallback implements Runnable, ActionListener<String> {
    final MeActivity activity;
    final Aura aura;

    DeleteAuraConfirmCallback(MeActivity activity, int position, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }

    @Override
    public final void run() {
        activity.showDialog(0);
        activity.deleteAuraAction = new ActionDeleteAura(aura, this);
        DataManager.getInstance().executeAction(activity.deleteAuraAction);
    }

    @Override
    public final void onSuccess(DataManagerAction<String> action, String auraId) {
        activity.deleteAuraAction = null;
        MeActivity.dismissLoadingDialog(activity);
        // The aura is removed from each mode's list so it disappears whichever mode is shown;
        // List.remove relies on Aura's equals and does nothing for a list that lacks it.
        for (List<Aura> auras : activity.aurasByMode.values()) {
            auras.remove(aura);
        }
        ((MyAurasAdapter) activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.deleteAuraAction = null;
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
