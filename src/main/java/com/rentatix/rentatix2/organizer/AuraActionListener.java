package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Aura;

/**
 * A tap on an aura in the grid shows it large.
 */
final class AuraActionListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final Aura aura;

    AuraActionListener(ChannelInfoActivity activity, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }

    @Override
    public void onClick(View view) {
        activity.onAuraClicked(activity.auras.indexOf(aura));
    }
}
