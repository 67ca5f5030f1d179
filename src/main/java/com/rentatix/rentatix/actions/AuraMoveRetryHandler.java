/*
 * Runs after the refreshed aura is saved and resends the move with the revision that
 * AuraRevisionHandler stored. A save failure fails the action.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AuraMoveRetryHandler implements DownloadListener {

   final AuraMoveAction owner;

   AuraMoveRetryHandler(AuraMoveAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      owner.sendMove();
   }

}
