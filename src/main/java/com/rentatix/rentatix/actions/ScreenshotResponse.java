/*
 * Reply to a screenshot upload; only url is read, by ScreenshotUploadHandler.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

class ScreenshotResponse extends ApiResponse {

   public String id;

   public String rev;

   public String url;

   private ScreenshotResponse() {
      super();
   }
}
