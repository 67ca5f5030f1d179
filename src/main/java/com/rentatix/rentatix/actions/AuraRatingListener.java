/*
 * Continues a CacheLookupRequest once the rating download returns, passing the aura id, score and
 * liked flag to the repository's loadPages with an ActionCallback that wraps the request.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AuraRatingListener implements DownloadListener
{

    final CacheLookupRequest owner;

    AuraRatingListener(final CacheLookupRequest cacheLookupRequest)
    {
        owner = cacheLookupRequest;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        // The cast relies on the request having been built with AuraRatingResponse as its response
        // class, as CacheLookupRequest does.
        AuraRatingResponse response = (AuraRatingResponse) result;
        owner.dataManager.getRepository().loadPages(owner.auraId, response.score,
                response.liked, new ActionCallback(owner));
    }
}
