package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

/**
 * One page of a channel list. A null results field is counted as an empty page.
 */
class ChannelListResponse3 extends ApiResponse {

   public List<ChannelResult2> results;

   private ChannelListResponse3() {
      super();
   }
}
