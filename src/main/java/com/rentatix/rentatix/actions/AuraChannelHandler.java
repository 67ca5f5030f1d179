/*
 * Handles the aura fetched after a move. It records the aura's channel on the AuraMoveAction, then
 * saves the channel-aura link through the repository with permissionHandler as the next step.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AuraChannelHandler implements DownloadListener {

   final AuraMoveAction owner;

   AuraChannelHandler(AuraMoveAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      AuraObject result = (AuraObject) response;
      owner.channelId = result.channelId;
      owner.dataManager.getRepository().saveChannelAura(result.channelId, result.id, result.rev, true, owner.permissionHandler);
   }

}
