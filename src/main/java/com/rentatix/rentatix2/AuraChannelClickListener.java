/*
 * Decides what a tap on the aura share button opens: the channel dialog (id 20, with the channel
 * id in a Bundle) or dialog 21. The button is disabled first. Guests, and auras whose named
 * creator is someone else, get the channel dialog, while an aura created by the session's user
 * gets dialog 21. With no creator name, loading dialog 1 is shown and a ChannelIconAction runs,
 * and ShareChannelCallback then makes the same choice by user id.
 */
package com.rentatix.rentatix2;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ChannelIconAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;

final class AuraChannelClickListener implements View.OnClickListener {

  final CustomTrackingActivity activity;
  final Aura aura;

  AuraChannelClickListener(CustomTrackingActivity activity, Aura aura) {
    this.activity = activity;
    this.aura = aura;
  }

  @Override
  public final void onClick(View view) {
    activity.shareAuraButton.setEnabled(false);

    final SessionManager session = DataManager.getInstance().getSessionManager();
    // guests, and auras created by another user, go straight to the channel dialog
    if (session.isGuest()
        || (aura.getCreatorUsername() != null
            && !aura.getCreatorUsername().equals(session.getUsername())))
      showChannelDialog(aura.getChannelId());
    else if (aura.getCreatorUsername() != null) {
      if (aura.getCreatorUsername().equals(session.getUsername()))
        activity.showDialog(21);
      else showChannelDialog(aura.getChannelId());
    } else {
      // creator unknown: look up the channel first
      activity.showDialog(1);

      final ActionListener callback = new ShareChannelCallback(this, session);
      // Kept on the activity so ShareChannelCallback can clear it when the lookup ends.
      activity.channelCreatorLookupAction = new ChannelIconAction(aura.getChannelId(), false, callback);
      DataManager.getInstance().executeAction(activity.channelCreatorLookupAction);
    }
  }

  final void showChannelDialog(String channelId) {
    Bundle bundle = new Bundle();
    bundle.putString("channelId", channelId);
    activity.showDialog(20, bundle);
  }
}
