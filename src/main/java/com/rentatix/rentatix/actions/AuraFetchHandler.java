/*
 * Receives the reply to the /aura/move request sent by AuraMoveAction. A failure with the conflict
 * string is retried once by re-reading the aura through revisionHandler; any other failure, or a
 * second conflict, fails the action. On success, the moved aura is saved against its channel. That
 * channel is either the known channelId or, for a move to a privacy value, the one learned by
 * fetching the aura through channelHandler.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

final class AuraFetchHandler implements DownloadListener {

   final AuraMoveAction owner;

   AuraFetchHandler(AuraMoveAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      // On the first conflict, fetch the aura again to refresh its revision and retry the move.
      if (stringId == R.string.rentatix_usernameTakenError && !owner.conflictHandled) {
         // Set before sending, so a second conflict falls through to failure instead of looping.
         owner.conflictHandled = true;
         JsonDownloadRequest request = new JsonDownloadRequest(
               ServerType.PHONE,
               "/aura/get",
               false,
               owner.dataManager.getObjectMapper(),
               AuraObject.class);
         request.setListener(owner.revisionHandler);
         request.addParam("id", owner.auraId);
         request.setPriority(2);
         owner.dataManager.getSessionManager().sendRequest(owner.actionId, request);
      } else {
         owner.failWithResource(stringId);
      }
   }

   @Override
   public final void onResult(Object response) {
      BasicCouchObject result = (BasicCouchObject) response;
      if (owner.channelId != null) {
         // ActionCallback delivers the repository's result as the action's result.
         owner.dataManager.getRepository().saveChannelAura(owner.channelId, result.getId(), result.getRev(), false, new ActionCallback(owner));
      } else {
         JsonDownloadRequest request = new JsonDownloadRequest(
               ServerType.PHONE,
               "/aura/get",
               false,
               owner.dataManager.getObjectMapper(),
               AuraObject.class);
         request.setListener(owner.channelHandler);
         request.addParam("id", owner.auraId);
         request.setPriority(2);
         owner.dataManager.getSessionManager().sendRequest(owner.actionId, request);
      }
   }

}
