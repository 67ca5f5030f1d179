/*
 * Handles the result of the action that fetches a channel's share link for one ShareMethod. Both
 * outcomes first call ChannelInfoActivity.access$4000 and dismiss the loading dialog. Success
 * passes the target and the returned link to access$5100. An error passes only the target to
 * access$5600.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import obbenia.ShareMethod;

/**
 * Shares the link the server made for the channel; without one, a link made here.
 */
final class ShareLinkListener implements ActionListener<String> {

    final ChannelInfoActivity activity;
    final ShareMethod target;

    ShareLinkListener(ChannelInfoActivity activity, ShareMethod target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onSuccess(DataManagerAction<String> action, String link) {
        ChannelInfoActivity.access$4000(activity);
        activity.dismissDialog(ChannelInfoActivity.LOADING_DIALOG);
        ChannelInfoActivity.access$5100(activity, target, link);
    }

    @Override
    public void onError(DataManagerAction<String> action, LocalizedLabel label) {
        ChannelInfoActivity.access$4000(activity);
        activity.dismissDialog(ChannelInfoActivity.LOADING_DIALOG);
        ChannelInfoActivity.access$5600(activity, target);
    }
}
