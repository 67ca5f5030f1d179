/*
 * Builds and sends the add-aura action from the form: overlay and world from the aura being
 * created, the typed name, an optional channel and the privacy. The result goes to the activity's
 * nameCallback.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.RadioButton;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionAddAura;
import com.rentatix.rentatix.application.DataManager;

/**
 * "Finish": makes the aura with its name, on its trigger, in the chosen channel or else the user's
 * own of the chosen privacy.
 */
final class FinishCreateAuraClickListener implements View.OnClickListener {
    final AddNameAndSelectChannelActivity activity;

    FinishCreateAuraClickListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AuraBeingCreated aura = activity.auraBeingCreated;
        String channelId = null;
        int checked = activity.channelRadioGroup.getCheckedRadioButtonId();
        // A channel id is sent only when channel selection is on and a button is checked (-1 means
        // none checked); otherwise it stays null.
        if (activity.channelsSelected && checked != -1) {
            channelId = activity.channelsById.get(checked).getChannelId();
        }
        activity.showDialog(100);
        // Kept in pendingAction until NameCallback clears it on either outcome.
        activity.pendingAction = new ActionAddAura(aura.getOverlay(), activity.nameEdit.getText().toString(), aura.getWorldId(),
                channelId, activity.publicChannel ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE, aura.getAnchorPoints(),
                activity.nameCallback);
        DataManager.getInstance().executeAction(activity.pendingAction);
    }
}
