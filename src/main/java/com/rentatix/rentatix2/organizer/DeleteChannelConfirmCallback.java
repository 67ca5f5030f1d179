/*
 * Sends an ActionDeleteChannel for the channel's id and revision, with this object as listener,
 * after opening dialog 0, and keeps the action in activity.pendingAction. Both answers clear that
 * field and call MeActivity.dismissLoadingDialog first. Success removes the channel from every
 * mode's channel list, and every aura with its channel id from every mode's aura list, then
 * notifies the grid's adapter. Failure shows the label's resource id as a dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionDeleteChannel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

import java.util.Iterator;
import java.util.List;

/**
 * Yes to "delete this channel?": deletes it on the server and takes it and its auras off My
 * Auras.
 */
final class DeleteChannelConfirmCallback implements Runnable, ActionListener<String> {
    final MeActivity activity;
    final Channel channel;

    DeleteChannelConfirmCallback(MeActivity activity, int position, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        activity.showDialog(0);
        activity.pendingAction = new ActionDeleteChannel(channel.getChannelId(), channel.getRevision(), this);
        DataManager.getInstance().executeAction(activity.pendingAction);
    }

    @Override
    public final void onSuccess(DataManagerAction<String> action, String channelId) {
        activity.pendingAction = null;
        MeActivity.dismissLoadingDialog(activity);
        for (List<Channel> channels : activity.channelsByMode.values()) {
            channels.remove(channel);
        }
        for (List<Aura> auras : activity.aurasByMode.values()) {
            // An explicit iterator lets matching auras be removed while the list is walked;
            // removing through the list inside a for-each loop would throw
            // ConcurrentModificationException.
            for (Iterator<Aura> it = auras.iterator(); it.hasNext();) {
                if (channel.getChannelId().equals(it.next().getChannelId())) {
                    it.remove();
                }
            }
        }
        ((MyAurasAdapter) activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.pendingAction = null;
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
