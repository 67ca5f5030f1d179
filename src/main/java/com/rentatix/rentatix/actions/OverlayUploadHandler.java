/*
 * Completes an overlay upload. It fills in the Overlay's aspect ratio from the uploaded media,
 * stores the media with the tracker under the overlay's id and revision, then delivers the
 * Overlay.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.VideoUpload;
import obbenia.DownloadListener;

import java.io.IOException;

final class OverlayUploadHandler implements DownloadListener {

   final OverlayUploadAction owner;

   OverlayUploadHandler(OverlayUploadAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      Overlay result = (Overlay) response;

      try {
         if (owner.upload instanceof ImageUpload) {
            Bitmap upload = ((ImageUpload) owner.upload).getBitmap();
            // The ratio is height over width: 1080 high by 1920 wide gives 0.5625. A missing or
            // zero-sized bitmap leaves the ratio unset.
            if (upload != null && upload.getWidth() != 0 && upload.getHeight() != 0) {
               result.setAspectRatio((double) upload.getHeight() / (double) upload.getWidth());
            }

            owner.dataManager.getTracker().saveAugmentationImage(upload, result.getId(), result.getRev(),
                  false, false);
         } else {
            // Any upload that is not an ImageUpload is cast to VideoUpload, and its temp file for
            // this overlay id is copied into storage.
            String tempFilePath = ((VideoUpload) owner.upload).getTempFilePath(result.getId());
            owner.dataManager.getTracker()
                  .copyAugmentationDataFromTempFile(tempFilePath, result.getId(), result.getRev(), false);
            result.setAspectRatio(((VideoUpload) owner.upload).getAspectRatio());
         }

         owner.deliverResult(result);
      } catch (IOException ignore) {
         // An IO failure while storing the media fails the action instead of delivering the
         // overlay.
         owner.fail(R.string.rentatix_basicDownloadManagerError);
      } catch (OutOfMemoryError ignore) {
         // Handling large media can run out of memory; that also fails the action, with its own
         // message.
         owner.fail(R.string.rentatix_out_of_memory_error);
      }
   }

}
