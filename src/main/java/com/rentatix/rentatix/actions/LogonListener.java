/*
 * Waits for a logon on behalf of an action. On completion it unregisters the action's logon
 * listener and runs the action; on failure it unregisters and fails the action with the string
 * resource.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonListener implements SessionManagerLogonEvents {

   final DataManagerAction action;

   LogonListener(DataManagerAction action) {
      this.action = action;
   }

   @Override
   public final void onCompleted() {
      action.dataManager.getSessionManager().removeLogonListener(action.logonListener);
      action.execute();
   }

   @Override
   public final void onFailed(int stringId) {
      action.dataManager.getSessionManager().removeLogonListener(action.logonListener);
      action.failWithResource(stringId);
   }

   @Override
   public final void onBeforeLogout() {
   }

}
