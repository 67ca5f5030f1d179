/*
 * Handles one page of the channel list at the head of flagOrder. It records that the list has
 * loaded and how many rows came back, then collects the non-null channels and their ids. These go
 * to the repository with the page offset, and the repository's reply goes to appendHandler, which
 * moves paging forward.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.repository.ChannelFlags;
import obbenia.DownloadListener;

import java.util.ArrayList;
import java.util.List;

final class ChannelPageHandler implements DownloadListener {

   private final AllChannelListsAction owner;

   ChannelPageHandler(AllChannelListsAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      if (owner.flagOrder.isEmpty()) {
         owner.failWithResource(R.string.rentatix_actionError);
      } else {
         ChannelListPageResponse result = (ChannelListPageResponse) response;
         // firstTime is read before loaded is set, so it is true only for the list's first page.
         boolean firstTime = !owner.pageStates.get(owner.flagOrder.get(0)).loaded;
         owner.pageStates.get(owner.flagOrder.get(0)).loaded = true;
         int size = result.results != null ? result.results.size(): 0;
         // fetchedCount counts every row, including rows without a channel, so
         // ChannelAppendHandler's check against 50 sees the server's page size.
         owner.pageStates.get(owner.flagOrder.get(0)).fetchedCount = size;
         String message = String.valueOf(owner.flagOrder.get(0)) + " returned: " + size;
         List<Channel> channels = new ArrayList<>(size);
         List<String> channelIds = new ArrayList<>(size);
         if (result.results != null && !result.results.isEmpty()) {
            for (ChannelListPageEntry entry: result.results) {
               Channel channel = entry.channel;
               if (channel != null) {
                  // Channels from the subscribed list are marked subscribed before being stored.
                  if (owner.flagOrder.get(0) == ChannelFlags.SUBSCRIBED) {
                     channel.subscribe();
                  }

                  channels.add(channel);
                  channelIds.add(channel.getChannelId());
               }
            }
         }

         int offset = owner.pageStates.get(owner.flagOrder.get(0)).skip - 50;
         owner.dataManager.getRepository().queryChannelIds(channels, channelIds, owner.flagOrder.get(0), offset, firstTime, owner.appendHandler);
      }
   }

}
