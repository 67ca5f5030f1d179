/*
 * First step of BrowseEvent's upload chain. When the loaded list is empty, it goes straight to
 * loading the error events. Otherwise it posts every event as one JSON array to
 * /phone/saveUsageEvents and continues in UsageEventsSavedListener.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import org.json.JSONArray;

import obbenia.DownloadListener;
import obbenia.PostRequest;

final class UsageEventsLoadListener implements DownloadListener
{

    final BrowseEvent owner;

    UsageEventsLoadListener(final BrowseEvent browseEvent)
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
        // Stored on the owner because UsageEventsSavedListener saves this list once the post
        // succeeds.
        owner.usageEvents = (List<UsageEvent>) result;
        if (owner.usageEvents.isEmpty())
        {
            owner.repository.getAllItems(owner.errorsLoadedListener);
        }
        else
        {
            PostRequest request = new PostRequest(ServerType.PHONE,
                    "/phone/saveUsageEvents");
            JSONArray eventsJson = new JSONArray();
            // Each event's toJson output becomes one array element, and the whole array is sent as
            // the data parameter.
            for (UsageEvent event : owner.usageEvents)
            {
                eventsJson.put(event.toJson());
            }
            request.addParam("data", eventsJson.toString());
            request.setListener(owner.usageSavedListener);
            owner.dataManager.getSessionManager().sendRequest(owner.actionId, request);
        }
    }

}
