/*
 * Last step of BrowseEvent's chain: after the error events post succeeds, saves the posted list
 * through the repository and finishes the action with null.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ErrorsSavedListener implements DownloadListener
{
    final BrowseEvent owner;

    ErrorsSavedListener(final BrowseEvent browseEvent)
    {
        owner = browseEvent;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        owner.repository.saveItems(owner.usageEvents);
        owner.deliverResult(null);
    }
}
