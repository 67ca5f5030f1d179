/*
 * Uploads stored events with no callback of its own. doExecute loads a list from the repository,
 * then the four listeners post the usage events and then the error events, saving each batch
 * through the repository once the server accepts it. Those listeners share the repository and
 * usageEvents fields.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.repository.DatabaseManager;

import java.util.List;

import obbenia.DownloadListener;

public final class BrowseEvent extends DataManagerAction
{
    private final DownloadListener loadListener = new UsageEventsLoadListener(this);
    final DownloadListener usageSavedListener = new UsageEventsSavedListener(this);
    final DownloadListener errorsLoadedListener = new ErrorEventsLoadListener(this);
    final DownloadListener errorsSavedListener = new ErrorsSavedListener(this);
    /**
     * Set in doExecute before any listener runs, because every listener in the chain reads it.
     */
    DatabaseManager repository;
    List<UsageEvent> usageEvents;

    @Override
    public final void onSuccess(DataManagerAction action, Object result)
    {
    }

    public BrowseEvent()
    {
        this((byte) 0);
    }

    private BrowseEvent(byte flag)
    {
        super(null);
    }

    @Override
    protected final void doExecute()
    {
        repository = dataManager.getRepository();
        repository.getAllChannels(loadListener);
    }

    @Override
    protected final long getLoginWait()
    {
        return 1000 * 60;
    }

    @Override
    public final void onError(DataManagerAction action,
            LocalizedLabel errorStringId)
    {
    }

}
