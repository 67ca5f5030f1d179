/*
 * Click handler for an explore aura cell. It puts the aura's uuid under "auraId" in a Bundle and
 * passes it to showDialog with id 1, for the activity to build that dialog from.
 */
package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;

/**
 * An aura cell opens the large aura dialog.
 */
final class AuraClickListener implements View.OnClickListener {

    final ExploreActivity activity;
    final Aura aura;

    AuraClickListener(ExploreActivity activity, Aura aura) {
        this.activity = activity;
        this.aura = aura;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("auraId", aura.getUuid());
        activity.showDialog(1, args);
    }
}
