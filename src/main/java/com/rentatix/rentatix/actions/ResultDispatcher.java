/*
 * Runnable that hands an action's result to its listener, unless the action has no listener or was
 * cancelled before it ran.
 */
package com.rentatix.rentatix.actions;

final class ResultDispatcher implements Runnable {

   final DataManagerAction action;
   final Object result;

   ResultDispatcher(DataManagerAction action, Object result) {
      this.action = action;
      this.result = result;
   }

   @Override
   public final void run() {
      if (action.callback != null && !action.cancelled) {
         action.callback.onSuccess(action, result);
      }
   }

}
