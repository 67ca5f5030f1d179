/*
 * Creates a world on the server from a name, an optional position and an image, and reports the
 * new world's id. doExecute builds one request to /world/add. AnywhereWorldCreateHandler turns its
 * AnywhereWorldResponse into the id or a failure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.FileUpload;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class AnywhereWorldCreateAction extends DataManagerAction<String> {

   DownloadListener responseHandler = new AnywhereWorldCreateHandler(this);
   private final String name;
   private final LatLong location;
   private final ImageUpload image;
   private final FileUpload mask;

   public AnywhereWorldCreateAction(String name, LatLong location, ImageUpload image, ActionListener<String> listener) {
      super(listener);
      this.name = name;
      this.location = location;
      this.image = image;
      this.mask = null;
   }

   @Override
   protected final void doExecute() {
      JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE,
            "/world/add",
            dataManager.getObjectMapper(),
            AnywhereWorldResponse.class);
      request.addParam("name", name);
      // Latitude and longitude are sent together or not at all, depending on whether a location
      // was given.
      if (location != null) {
         request.addParam("latitude", location.getLatitude());
         request.addParam("longitude", location.getLongitude());
      }

      request.addUpload("image", image);
      if (mask != null) {
         request.addUpload("mask", mask);
      }

      request.setListener(responseHandler);
      request.setPriority(2);
      dataManager.getSessionManager().sendRequest(actionId, request);
   }
}
