/*
 * Starts the like chain for the shown aura: the rate button is unchecked, then a LikeAuraAction
 * runs and reports to FollowCallback, which goes on to the aura's channel.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.LikeAuraAction;
import com.rentatix.rentatix.application.DataManager;

final class ChannelFollowClickListener implements View.OnClickListener {

  final CustomTrackingActivity activity;
  final Aura aura;

  ChannelFollowClickListener(CustomTrackingActivity activity, Aura aura) {
    this.activity = activity;
    this.aura = aura;
  }

  @Override
  public final void onClick(View view) {
    activity.rateAuraButton.setChecked(false);

    // attempt to give it a like
    final ActionListener callback = new FollowCallback(this);
    // Kept on the activity; FollowCallback sets it back to null on either outcome.
    activity.likeAuraAction = new LikeAuraAction(aura.getUuid(), callback);
    DataManager.getInstance().executeAction(activity.likeAuraAction);
  }
}
