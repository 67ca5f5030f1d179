/*
 * Finishes an AnywhereWorldCreateAction. A transport error fails it with its string resource, a
 * reply with ok set delivers the new world id, and a reply without ok fails with the create-failed
 * message.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import obbenia.DownloadListener;

final class AnywhereWorldCreateHandler implements DownloadListener {

   final AnywhereWorldCreateAction owner;

   AnywhereWorldCreateHandler(AnywhereWorldCreateAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      AnywhereWorldResponse result = (AnywhereWorldResponse) response;
      if (result.ok) {
         owner.deliverResult(result.id);
      } else {
         owner.failWithResource(R.string.rentatix_anywhereWorldCreateFailed);
      }
   }

}
