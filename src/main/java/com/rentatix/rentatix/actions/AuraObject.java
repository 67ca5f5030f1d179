/*
 * Aura document as returned by /aura/get and read by the move handlers. It holds the id, revision,
 * owning channel, position, name, trigger and timestamps, and Jackson builds it through the
 * annotated constructor.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AuraObject extends ApiResponse {

   public String id;
   public String rev;
   public String channelId;
   public Double latitude;
   public Double longitude;
   public String name;
   public String triggerId;
   public Integer createTime;
   public Integer updateTime;
   public Boolean ratingPrompt;

   /**
    * The JSON key creationTime maps to createTime. Every field is boxed, so a key missing from the
    * reply leaves its field null.
    */
   public AuraObject(
      @JsonProperty("id") String id,
      @JsonProperty("rev") String rev,
      @JsonProperty("channelId") String channelId,
      @JsonProperty("latitude") Double latitude,
      @JsonProperty("longitude") Double longitude,
      @JsonProperty("name") String name,
      @JsonProperty("triggerId") String triggerId,
      @JsonProperty("creationTime") Integer createTime,
      @JsonProperty("updateTime") Integer updateTime,
      @JsonProperty("ratingPrompt") Boolean ratingPrompt
   ) {
      this.id = id;
      this.rev = rev;
      this.channelId = channelId;
      this.latitude = latitude;
      this.longitude = longitude;
      this.name = name;
      this.triggerId = triggerId;
      this.createTime = createTime;
      this.updateTime = updateTime;
      this.ratingPrompt = ratingPrompt;
   }
}
