/*
 * Link record between an aura and a channel, mapped from a JSON document whose id and revision
 * come under the keys _id and _rev.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

class AuraReference extends ApiResponse {

   @JsonProperty("_id")
   public String id;

   @JsonProperty("_rev")
   public String rev;

   @JsonProperty("auraId")
   public String auraId;

   @JsonProperty("channelId")
   public String channelId;

   private AuraReference() {
      super();
   }
}
