/*
 * Adapts a download listener onto a DataManagerAction. A result is passed to deliverResult, and
 * any onProgress call ends the action as failed with that string resource.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

public final class ActionCallback<T> implements DownloadListener {

   final DataManagerAction action;

   protected ActionCallback(DataManagerAction action) {
      this.action = action;
   }

   @Override
   public final void onResult(Object result) {
      action.deliverResult(result);
   }

   @Override
   public final void onProgress(int stringId) {
      action.failWithResource(stringId);
   }

}
