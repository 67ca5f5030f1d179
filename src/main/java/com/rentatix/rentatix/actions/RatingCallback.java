/*
 * Handles a ChannelRatingAction's rating reply by passing the channel id, score and liked flag to
 * the repository. ActionCallback delivers the repository's result as the action's result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class RatingCallback implements DownloadListener {

   private final ChannelRatingAction action;

   RatingCallback(ChannelRatingAction action) {
      this.action = action;
   }

   @Override
   public final void onProgress(int stringId) {
      action.failWithResource(stringId);
   }

   @Override
   public final void onResult(Object response) {
      Rating rating = (Rating) response;
      action.dataManager.getRepository().loadPage(action.channelId, rating.score, rating.liked, new ActionCallback(action));
   }

}
