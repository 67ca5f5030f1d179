/*
 * Runnable that reports an action's error to its listener. It skips the report when the action has
 * no listener or has been cancelled by the time it runs.
 */
package com.rentatix.rentatix.actions;

final class ErrorDispatcher implements Runnable {

   final DataManagerAction action;
   final LocalizedLabel error;

   ErrorDispatcher(DataManagerAction action, LocalizedLabel error) {
      this.action = action;
      this.error = error;
   }

   @Override
   public final void run() {
      if (action.callback != null && !action.cancelled) {
         action.callback.onError(action, error);
      }
   }

}
