/*
 * Last step of the like chain, called when the LikeChannelAction started by SubscribeCallback
 * ends. Success clears likeChannelAction, shows a toast and locks the rate button checked. Failure
 * only clears the field.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

final class LikeCallback implements ActionListener {

  final FollowCallback parent;

  LikeCallback(FollowCallback parent) {
    this.parent = parent;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object pendingResponse) {
    // confirm the like
    parent.clickListener.activity.likeChannelAction = null;
    parent.clickListener.activity.makeToast(parent.clickListener.activity.getString(R.string.rentatix_liked_this), 1).show();
    // Made unclickable so the liked state cannot be toggled back from this button.
    parent.clickListener.activity.rateAuraButton.setClickable(false);
    parent.clickListener.activity.rateAuraButton.setChecked(true);
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    parent.clickListener.activity.likeChannelAction = null;
  }
}
