/*
 * Last step for each page of AllChannelListsAction. It appends the channel ids returned by the
 * repository and moves paging forward.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import java.util.List;

final class ChannelAppendHandler implements DownloadListener {

   private final AllChannelListsAction owner;

   ChannelAppendHandler(AllChannelListsAction owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgress(int stringId) {
      owner.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      List<String> result = (List<String>) response;
      owner.channels.addAll(result);
      // A page shorter than the limit means this list is exhausted.
      if (owner.pageStates.get(owner.flagOrder.get(0)).fetchedCount != 50) {
         owner.flagOrder.remove(0);
      }

      // The head flag is still the list this page came from. A page of 50 keeps it and a page of
      // 12 removes it, so this call fetches another page of the same list, starts the next list,
      // or delivers.
      owner.requestNextPage();
   }

}
