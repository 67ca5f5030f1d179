/*
 * When run while the session is not logged in, it drops its own pending posts from the main
 * handler and starts a logon.
 */
package com.rentatix.rentatix.actions;

final class LogonPoller implements Runnable {

   final DataManagerAction action;

   LogonPoller(DataManagerAction action) {
      this.action = action;
   }

   @Override
   public final void run() {
      if (!action.dataManager.getSessionManager().isLoggedIn()) {
         action.dataManager.getMainHandler().removeCallbacks(this);
         action.dataManager.getSessionManager().logon();
      }
   }

}
