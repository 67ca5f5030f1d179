/*
 * Listener for a page of a channel's auras. Both results first call access$3200 and then
 * access$3300 on the activity. Success passes the list to onAurasLoaded, and failure shows the
 * label's string as a dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.List;

/**
 * Adds a page of the channel's auras to its grid.
 */
final class AurasPageListener implements ActionListener<List<Aura>> {

    final ChannelInfoActivity activity;

    AurasPageListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataManagerAction<List<Aura>> action, List<Aura> auras) {
        ChannelInfoActivity.access$3200(activity);
        ChannelInfoActivity.access$3300(activity);
        activity.onAurasLoaded(auras);
    }

    @Override
    public void onError(DataManagerAction<List<Aura>> action, LocalizedLabel label) {
        // The same two calls run in the same order on the error path before the dialog.
        ChannelInfoActivity.access$3200(activity);
        ChannelInfoActivity.access$3300(activity);
        activity.showDialog(label.getResourceId());
    }
}
