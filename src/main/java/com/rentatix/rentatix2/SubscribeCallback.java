/*
 * Third step of the like chain. It receives the aura's channel from the ChannelIconAction started
 * by FollowCallback and, unless that channel is already liked, runs a LikeChannelAction whose
 * result goes to the wrapped callback. An already liked channel only gets the rate button locked
 * checked, and an error only clears the lookup field.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

final class SubscribeCallback implements ActionListener {

  /**
   * Passed to LikeChannelAction unchanged; FollowCallback supplies a LikeCallback here.
   */
  final ActionListener callback;
  final FollowCallback parent;

  SubscribeCallback(FollowCallback parent, ActionListener callback) {
    this.parent = parent;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object pendingResponse) {
    // only like the channel if it isn't liked yet
    final Channel channel = (Channel) pendingResponse;
    parent.clickListener.activity.channelLikeCheckAction = null;
    if (!channel.isLiked()) {
      parent.clickListener.activity.likeChannelAction = new LikeChannelAction(
          parent.clickListener.aura.getChannelId(), callback);
      DataManager.getInstance().executeAction(parent.clickListener.activity.likeChannelAction);
    } else {
      parent.clickListener.activity.rateAuraButton.setClickable(false);
      parent.clickListener.activity.rateAuraButton.setChecked(true);
    }
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    parent.clickListener.activity.channelLikeCheckAction = null;
  }
}
