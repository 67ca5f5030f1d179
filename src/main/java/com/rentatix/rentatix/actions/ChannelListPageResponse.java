/*
 * Body of a channel list page; results may be null, which ChannelPageHandler treats as an empty
 * page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class ChannelListPageResponse extends ApiResponse {

   public List<ChannelListPageEntry> results;

   private ChannelListPageResponse() {
      super();
   }
}
