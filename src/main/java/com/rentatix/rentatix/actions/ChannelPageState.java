/*
 * Paging bookkeeping for one channel list: its path, the next skip offset, the last page's row
 * count, and whether any page has loaded.
 */
package com.rentatix.rentatix.actions;

final class ChannelPageState {

   final AllChannelListsAction owner;
   final String path;
   int skip;
   int fetchedCount;
   boolean loaded;

   public ChannelPageState(AllChannelListsAction owner, String path) {
      this.owner = owner;
      this.path = path;
   }
}
