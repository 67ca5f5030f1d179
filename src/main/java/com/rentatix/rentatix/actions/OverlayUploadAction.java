/*
 * Uploads an image or video overlay under a name and reports the Overlay the server creates.
 * doExecute sends one request with the media and, for a video with a crop rectangle, the crop.
 * OverlayUploadHandler then stores the media locally and delivers the result.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Rect;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix.data.VideoUpload;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class OverlayUploadAction extends DataManagerAction<Overlay> {

   private final DownloadListener uploadHandler;
   final Upload upload;
   private final String name;
   private final boolean placeholder;

   public OverlayUploadAction(String name, Upload upload, ActionListener<Overlay> listener) {
      super(listener);
      this.uploadHandler = new OverlayUploadHandler(this);
      this.name = name;
      this.upload = upload;
      this.placeholder = false;
   }

   @Override
   protected final void doExecute() {
      SessionManager sessionManager = dataManager.getSessionManager();
      int actionId = this.actionId;
      JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE,
            placeholder ? "/augmentation/addPlaceholder" : "/augmentation/add",
            dataManager.getObjectMapper(),
            Overlay.class);
      request.addParam("name", name);
      // A placeholder sends only the media type, video or image, in place of the data; other
      // Upload kinds send no type.
      if (placeholder) {
         if (upload instanceof VideoUpload) {
            request.addParam("augType", "video");
         } else if (upload instanceof ImageUpload) {
            request.addParam("augType", "image");
         }
      } else {
         request.addUpload("augData", upload);
      }

      if (upload instanceof VideoUpload && ((VideoUpload) upload).getCropRect() != null) {
         Rect crop = ((VideoUpload) upload).getCropRect();
         // The crop is sent as left,top,width,height. For example, Rect(10,20,110,70) gives
         // "10,20,100,50".
         String cropString = String.format("%1$d,%2$d,%3$d,%4$d", crop.left, crop.top, crop.width(), crop.height());
         request.addParam("crop", cropString);
      }

      request.setListener(uploadHandler);
      request.setPriority(1);
      sessionManager.sendRequest(actionId, request);
   }
}
