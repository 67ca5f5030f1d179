package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Aura;

/**
 * The delete button of an aura in the grid asks whether to delete it.
 */
final class AuraPositionListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final Aura aura;
    final int position;

    AuraPositionListener(ChannelInfoActivity activity, Aura aura, int position) {
        this.activity = activity;
        this.aura = aura;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ChannelInfoActivity.access$5200(activity, aura, position);
    }
}
