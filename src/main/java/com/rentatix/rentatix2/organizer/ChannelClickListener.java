/*
 * Click handler for an explore channel cell. It puts the channel as a parcelable, plus the explore
 * tab's code, into extras and starts ChannelInfoActivity in the same tab group.
 */
package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * A channel cell opens its channel info in the explore tab.
 */
final class ChannelClickListener implements View.OnClickListener {

    final ExploreActivity activity;
    final Channel channel;

    ChannelClickListener(ExploreActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putParcelable("channel", channel);
        // TabFrom records which tab opened the info screen.
        extras.putInt("TabFrom", activity.getTabCode());
        SimpleTabGroup.getTabGroup(activity).startTab(ChannelInfoActivity.class, extras);
    }
}
