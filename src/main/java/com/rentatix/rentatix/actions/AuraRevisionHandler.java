/*
 * Handles the aura re-read after a move conflict. It stores the aura's current revision on the
 * action and saves the aura locally; once the save completes, moveHandler resends the move.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AuraRevisionHandler implements DownloadListener {

   final AuraMoveAction owner;

   AuraRevisionHandler(AuraMoveAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      AuraObject result = (AuraObject) response;
      owner.revision = result.rev;
      owner.dataManager.getRepository().saveAuraObject(result, owner.moveHandler);
   }

}
