/*
 * One row of a channel list page; the channel document comes under the JSON key doc and may be
 * absent.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

final class ChannelListPageEntry extends ApiResponse {

   @JsonProperty("doc")
   public Channel channel;

   private ChannelListPageEntry() {
      super();
   }
}
