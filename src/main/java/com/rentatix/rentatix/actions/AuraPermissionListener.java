/*
 * Relays the ChannelIconAction outcome to the AuraMoveAction two levels up. Success becomes TRUE
 * whatever the response, and an error's label becomes the move's failure.
 */
package com.rentatix.rentatix.actions;

final class AuraPermissionListener implements ActionListener {

   final AuraPermissionHandler owner;

   AuraPermissionListener(AuraPermissionHandler owner) {
      this.owner = owner;
   }

   @Override
   public final void onSuccess(DataManagerAction action, Object response) {
      owner.owner.deliverResult(Boolean.TRUE);
   }

   @Override
   public final void onError(DataManagerAction action, LocalizedLabel label) {
      owner.owner.deliverFailure(label);
   }

}
