/*
 * Calls the repository's getAuraAfter with the aura id and the time in epoch milliseconds;
 * ActionCallback routes the repository's outcome into the action. The action is built with no
 * listener, and its own onSuccess and onError do nothing.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

public final class TimestampedLookupAction extends DataManagerAction {

   private final String auraId;
   private final long timestamp;

   public TimestampedLookupAction(String auraId, Date timestamp) {
      super(null);
      this.auraId = auraId;
      // A null timestamp throws here, at construction.
      this.timestamp = timestamp.getTime();
   }

   @Override
   protected final void doExecute() {
      dataManager.getRepository().getAuraAfter(auraId, timestamp, new ActionCallback(this));
   }

   @Override
   public final void onSuccess(DataManagerAction action, Object response) {
   }

   @Override
   public final void onError(DataManagerAction action, LocalizedLabel label) {
   }

}
