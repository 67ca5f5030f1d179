package com.rentatix.rentatix.actions;

/**
 * Paging cursor for one list: the next skip offset, the last page size, and whether any page has
 * arrived.
 */
final class ChannelPageState {

   final ChannelListAction2 owner;
   final String path;
   int skip;
   int fetchedCount;
   boolean loaded;

   public ChannelPageState(ChannelListAction2 owner, String path) {
      this.owner = owner;
      this.path = path;
   }
}
