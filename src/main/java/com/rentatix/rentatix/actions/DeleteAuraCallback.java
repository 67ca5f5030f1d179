/*
 * Handles the /aura/remove reply for ActionDeleteAura. On success it deletes the aura from the
 * repository and hands the id to the action's trackerCallback, which finishes the action. The
 * first rentatix_usernameTakenError triggers an /aura/get whose reply, through fetchCallback,
 * refreshes the revision and retries the remove.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

final class DeleteAuraCallback implements DownloadListener
{
    final ActionDeleteAura action;

    DeleteAuraCallback(ActionDeleteAura action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        // Trace: on the first such error removed is false, so it is set and the fetch is sent; if
        // the retry hits the same error, removed is true and the action fails.
        if (resourceId == R.string.rentatix_usernameTakenError && !action.removed)
        {
            action.removed = true;
            JsonDownloadRequest fetchRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/get", false, action.dataManager.getObjectMapper(), AuraObject.class);
            fetchRequest.setListener(action.fetchCallback);
            fetchRequest.addParam("id", action.auraId );
            fetchRequest.setPriority(2);
            action.dataManager.getSessionManager().sendRequest(action.actionId, fetchRequest);
        }
        else
        {
            action.failWithResource(resourceId);
        }
    }


    @Override
    public final void onResult(Object result)
    {
        action.dataManager.getRepository().deleteAura(action.auraId);
        // The tracker callback is called directly rather than through a request, so the final step
        // runs right after the local delete.
        action.trackerCallback.onResult(action.auraId);
    }
}
