/*
 * Receives the channel list for the aura name screen and rebuilds its radio group from it, keeping
 * a map from button id to channel that the finish step reads when the user picks one. On failure
 * it only clears the pending list action and shows the error label's dialog.
 */
package com.rentatix.rentatix2.addaura;

import android.util.SparseArray;
import android.widget.RadioButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.List;

/**
 * The user's channels came: one radio button each (ids from 1000), filtered by the privacy chosen.
 */
final class ChannelsCallback implements ActionListener<List<Channel>> {
    final AddNameAndSelectChannelActivity activity;

    ChannelsCallback(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<List<Channel>> action, List<Channel> channels) {
        AddNameAndSelectChannelActivity.clearChannelListAction(activity);
        // A fresh map replaces the old one, so no ids from an earlier list survive.
        activity.channelsById = new SparseArray<Channel>();
        activity.channelRadioGroup.removeAllViews();
        // Button ids are 1000 plus the position, so the third channel gets id 1002 and the same
        // key in channelsById, which getCheckedRadioButtonId later maps back to.
        for (int i = 0; i < channels.size(); i++) {
            RadioButton button = new RadioButton(activity);
            button.setId(1000 + i);
            button.setText(channels.get(i).getName());
            activity.channelsById.put(1000 + i, channels.get(i));
            activity.channelRadioGroup.addView(button);
        }
        activity.filterChannels(activity.publicChannel);
        activity.channelLoaded = true;
    }

    @Override
    public final void onError(DataManagerAction<List<Channel>> action, LocalizedLabel label) {
        AddNameAndSelectChannelActivity.clearChannelListAction(activity);
        activity.showDialog(label.getResourceId());
    }
}
