/*
 * Channel button in the large aura dialog. It dismisses the dialog, then starts
 * ChannelInfoActivity in the explore tab group with the channel's id under "channelUID" and the
 * tab code under "TabFrom".
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * The large aura dialog's channel button opens the info of the aura's channel in the explore tab.
 */
final class ChannelInfoClickListener implements View.OnClickListener {

    final ExploreActivity activity;
    final Aura aura;
    final Dialog dialog;

    ChannelInfoClickListener(ExploreActivity activity, Aura aura, Dialog dialog) {
        this.activity = activity;
        this.aura = aura;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Bundle extras = new Bundle();
        // The info screen gets only an id here, not a parcelable channel as ChannelClickListener
        // passes.
        extras.putString("channelUID", aura.getChannelId());
        extras.putInt("TabFrom", activity.getTabCode());
        SimpleTabGroup.getTabGroup(activity).startTab(ChannelInfoActivity.class, extras);
    }
}
