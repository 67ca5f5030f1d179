/*
 * Finishes the creator lookup that AuraChannelClickListener starts when the aura has no creator
 * name. On either outcome it clears the stored action and closes loading dialog 1. On success it
 * compares the channel's creator id with the session's user id and shows dialog 21 on a match,
 * otherwise the channel dialog.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.data.SessionManager;

final class ShareChannelCallback implements ActionListener {

  final AuraChannelClickListener clickListener;
  final SessionManager manager;

  ShareChannelCallback(AuraChannelClickListener clickListener, SessionManager manager) {
    this.clickListener = clickListener;
    this.manager = manager;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object pendingResponse) {
    final Channel channel = (Channel) pendingResponse;
    clickListener.activity.channelCreatorLookupAction = null;
    clickListener.activity.dismissDialog(1);

    // A null channel or creator id is reported the same way as a lookup error.
    if (channel == null || channel.getCreatorId() == null)
      clickListener.activity.showDialog(R.string.rentatix_sharedAuraFailure);
    else if (channel.getCreatorId().equals(manager.getUserId()))
      clickListener.activity.showDialog(21);
    else
      clickListener.showChannelDialog(clickListener.aura.getChannelId());
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    // report the failure
    clickListener.activity.channelCreatorLookupAction = null;
    clickListener.activity.dismissDialog(1);
    clickListener.activity.showDialog(R.string.rentatix_sharedAuraFailure);
  }
}
