/*
 * Uploads a screenshot with its trigger events and an optional description, aura, location and
 * destination, and reports the URL the server returns. doExecute builds a single request, and
 * ScreenshotUploadHandler delivers the url from the reply.
 */
package com.rentatix.rentatix.actions;

import android.location.Location;

import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ScreenshotUploadAction extends DataManagerAction<String> {

   DownloadListener responseHandler = new ScreenshotUploadHandler(this);
   private final String[] triggerEventIds;
   private final String description;
   private final ImageUpload screenshot;
   private final String auraId;
   private final Location location;
   /**
    * Set only through setDestination, which must be called before the action executes for the
    * value to be sent.
    */
   private String destination;

   public ScreenshotUploadAction(String[] triggerEventIds, String description, ImageUpload screenshot, ActionListener<String> listener, String auraId, Location location) {
      super(listener);
      this.triggerEventIds = triggerEventIds;
      this.description = description;
      this.screenshot = screenshot;
      this.auraId = auraId;
      this.location = location;
   }

   /** Where the screenshot is to be shared, sent with it. */
   public final void setDestination(String destination) {
      this.destination = destination;
   }

   @Override
   protected final void doExecute() {
      JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE,
            "/phone/addScreenshot",
            dataManager.getObjectMapper(),
            ScreenshotResponse.class);

      // Each trigger event id is added as a separate triggerEventId parameter. An empty array adds
      // none, and a null array throws here.
      for (String triggerEventId : triggerEventIds) {
         request.addParam("triggerEventId", triggerEventId);
      }

      // An empty description or aura id is left out, the same as null.
      if (description != null && !"".equals(description)) {
         request.addParam("description", description);
      }

      if (auraId != null && !"".equals(auraId)) {
         request.addParam("auraId", auraId);
      }

      // Latitude and longitude are sent only together, and only when a location was given.
      if (location != null) {
         request.addParam("latitude", location.getLatitude());
         request.addParam("longitude", location.getLongitude());
      }

      if (destination != null) {
         request.addParam("destination", destination);
      }

      request.addUpload("data", screenshot);
      request.setListener(responseHandler);
      request.setPriority(2);
      dataManager.getSessionManager().sendRequest(actionId, request);
   }
}
