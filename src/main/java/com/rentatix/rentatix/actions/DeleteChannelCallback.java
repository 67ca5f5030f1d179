/*
 * Handles the /channels/remove reply for ActionDeleteChannel. On success it clears the remembered
 * last channel if it was this one, removes the channel locally, starts an aura sync and delivers
 * the channel id. The first rentatix_usernameTakenError instead fetches the channel so that
 * DeleteChannelFetchCallback can retry with its current revision.
 */
package com.rentatix.rentatix.actions;

import android.content.SharedPreferences;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

final class DeleteChannelCallback implements DownloadListener
{
    final ActionDeleteChannel action;

    DeleteChannelCallback(ActionDeleteChannel action)
    {
       this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        // removed lets this fetch happen once; a repeat of the error, or any other resource, fails
        // the action.
        if (resourceId == R.string.rentatix_usernameTakenError && !action.removed)
        {
            action.removed = true;
            JsonDownloadRequest fetchRequest = new JsonDownloadRequest(ServerType.PHONE, "/channels/get", false, action.dataManager.getObjectMapper(), Channel.class);
            fetchRequest.addParam("id", action.channelId);
            fetchRequest.setListener(action.fetchCallback);
            // Priority 1 here, while the aura fetch in DeleteAuraCallback uses 2.
            fetchRequest.setPriority(1);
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
        String lastChannelId;
        SharedPreferences preferences =  action.dataManager.getPreferences();
        // The preference is cleared only when it names the deleted channel; a missing value or
        // another channel leaves it untouched.
        if ((lastChannelId = preferences.getString("lastChannelId", null)) != null && lastChannelId.equals(action.channelId))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("lastChannelId", null);
            // apply writes the preference change asynchronously, so this step does not block the
            // delivery below.
            editor.apply();
        }
        // The local removal and sync start come before delivery, so the caller sees the repository
        // without the channel.
        action.dataManager.getRepository().removeChannel(action.channelId);
        action.dataManager.startAuraSync();
        action.deliverResult(action.channelId);
    }
}
