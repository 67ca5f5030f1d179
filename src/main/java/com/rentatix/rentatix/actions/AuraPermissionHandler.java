/*
 * Last step of a move. A TRUE reply from the channel-aura save delivers success. Anything else
 * runs a ChannelIconAction on the channel, and AuraPermissionListener turns its outcome into the
 * action's result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AuraPermissionHandler implements DownloadListener {

   final AuraMoveAction owner;

   AuraPermissionHandler(AuraMoveAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      if (Boolean.TRUE.equals(response)) {
         owner.deliverResult(Boolean.TRUE);
      } else {
         ChannelIconAction action = new ChannelIconAction(owner.channelId, false, new AuraPermissionListener(this));
         owner.dataManager.executeAction(action);
      }
   }

}
