/*
 * Listener for loading the channels the user follows. Both outcomes clear the stored load action
 * and mark the FOLLOWING profile mode as loaded. Success also fills followingList, and failure
 * shows an error dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ArrayAdapter;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.List;

/**
 * Lists the channels the user follows, by name.
 */
final class ChannelLoadCallback implements ActionListener<List<Channel>> {
    final MeActivity activity;

    ChannelLoadCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<List<Channel>> action, List<Channel> channels) {
        MeActivity.clearFollowingLoadAction(activity);
        // simple_list_item_1 shows each item's toString(), so what the rows display depends on
        // Channel's toString.
        activity.followingList.setAdapter(new ArrayAdapter<Channel>(activity, android.R.layout.simple_list_item_1, channels));
        MeActivity.markLoaded(activity, MeActivity$PROFILE_MODE.FOLLOWING);
    }

    @Override
    public final void onError(DataManagerAction<List<Channel>> action, LocalizedLabel label) {
        MeActivity.clearFollowingLoadAction(activity);
        MeActivity.markLoaded(activity, MeActivity$PROFILE_MODE.FOLLOWING);
        activity.showDialog(label.getResourceId());
    }
}
