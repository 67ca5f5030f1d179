/*
 * Third step of BrowseEvent's upload chain. It receives the locally stored list and finishes the
 * action with a null result when the list is empty. Otherwise it posts every event as JSON to
 * /phone/saveErrorEvents and leaves ErrorsSavedListener to store the list and finish.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import org.json.JSONArray;

import obbenia.DownloadListener;
import obbenia.PostRequest;

final class ErrorEventsLoadListener implements DownloadListener
{

    final BrowseEvent owner;

    ErrorEventsLoadListener(final BrowseEvent browseEvent)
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
        // The list is kept on the owner because ErrorsSavedListener saves this same list after the
        // post succeeds; it replaces the usage events held from the earlier step.
        owner.usageEvents = (List<UsageEvent>) result;
        if (owner.usageEvents.isEmpty())
        {
            owner.deliverResult(null);
        }
        else
        {
            PostRequest request = new PostRequest(ServerType.PHONE,
                    "/phone/saveErrorEvents");
            JSONArray eventsJson = new JSONArray();
            for (UsageEvent event : owner.usageEvents)
            {
                eventsJson.put(event.toJson());
            }
            request.addParam("data", eventsJson.toString());
            request.setListener(owner.errorsSavedListener);
            request.setPriority(4);
            owner.dataManager.getSessionManager().sendRequest(owner.actionId, request);
        }
    }

}
