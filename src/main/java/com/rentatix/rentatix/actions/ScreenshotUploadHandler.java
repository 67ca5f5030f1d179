/*
 * Finishes a screenshot upload. A transport error fails the action with its string resource, and a
 * reply delivers its url as the result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ScreenshotUploadHandler implements DownloadListener {

   final ScreenshotUploadAction owner;

   ScreenshotUploadHandler(ScreenshotUploadAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      ScreenshotResponse result = (ScreenshotResponse) response;
      owner.deliverResult(result.url);
   }

}
