/*
 * Second step of BrowseEvent's chain: after the usage post succeeds, it saves the posted events
 * through the repository and moves on to loading the error events.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class UsageEventsSavedListener implements DownloadListener
{
    final BrowseEvent owner;

    UsageEventsSavedListener(final BrowseEvent browseEvent)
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
        owner.repository.getAllItems(owner.errorsLoadedListener);
    }
}
