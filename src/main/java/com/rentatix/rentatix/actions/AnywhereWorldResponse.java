/*
 * Body of the world-create reply: the new world's id and whether creation succeeded.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

class AnywhereWorldResponse extends ApiResponse {

   public String id;
   public boolean ok;

   private AnywhereWorldResponse() {
      super();
   }
}
