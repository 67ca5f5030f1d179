/*
 * Second step of the like chain started by ChannelFollowClickListener. When the aura like
 * succeeds, it looks up the aura's channel with a ChannelIconAction whose SubscribeCallback
 * decides whether to like the channel and reports through LikeCallback. On failure the rate button
 * becomes tappable and unchecked again.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ChannelIconAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

final class FollowCallback implements ActionListener {

  final ChannelFollowClickListener clickListener;

  FollowCallback(ChannelFollowClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object pendingResponse) {
    // use the 2nd task to determine whether you already liked this channel
    clickListener.activity.likeAuraAction = null;
    ActionListener innerCallback = new LikeCallback(this);
    // SubscribeCallback handles the channel lookup and passes innerCallback on to any channel like
    // it starts.
    ActionListener callback = new SubscribeCallback(this, innerCallback);
    clickListener.activity.channelLikeCheckAction = new ChannelIconAction(
        clickListener.aura.getChannelId(), false, callback);
    DataManager.getInstance().executeAction(clickListener.activity.channelLikeCheckAction);
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    // let the user try again
    clickListener.activity.likeAuraAction = null;
    clickListener.activity.rateAuraButton.setClickable(true);
    clickListener.activity.rateAuraButton.setChecked(false);
  }
}
