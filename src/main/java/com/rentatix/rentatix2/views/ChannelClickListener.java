/*
 * Opens the clicked channel's info screen as a new page in the search's tab group, passing the
 * channel id and the tab code.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.TabCodeProvider;

/**
 * A channel found by the search opens its info in the search's tab.
 */
final class ChannelClickListener implements View.OnClickListener {

    final FindResultView view;
    final Channel channel;

    ChannelClickListener(FindResultView view, Channel channel) {
        this.view = view;
        this.channel = channel;
    }

    @Override
    public void onClick(View clicked) {
        // The result view's context must be an Activity that implements TabCodeProvider and sits
        // in a tab group, or the casts or the startTab call fail.
        Activity activity = (Activity) view.getContext();
        Bundle extras = new Bundle();
        extras.putString("channelUID", channel.getChannelId());
        extras.putInt("TabFrom", ((TabCodeProvider) activity).getTabCode());
        SimpleTabGroup.getTabGroup(activity).startTab(ChannelInfoActivity.class, extras);
    }
}
