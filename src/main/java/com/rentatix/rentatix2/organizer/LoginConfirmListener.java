package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;

/**
 * Sends someone who wants to follow a channel to the me tab, where they sign in.
 */
final class LoginConfirmListener implements Runnable {

    final ChannelInfoActivity activity;

    LoginConfirmListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelInfoActivity.access$4100(activity);
        activity.selectedTabId = activity.getString(R.string.rentatix_me_tab_name);
        ((OrganizerTabActivity) activity.getTabGroup().getTabParent()).selectTab(activity.selectedTabId);
    }
}
