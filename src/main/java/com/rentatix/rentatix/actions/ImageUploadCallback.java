/*
 * Runs after /channels/add returns an id and revision. It builds a local channel, encodes its icon
 * as PNG from the chosen image or the default drawable, fills in caption, description, privacy,
 * owner and timestamps, and saves it through the repository with the action's resultCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

import obbenia.DownloadListener;

final class ImageUploadCallback implements DownloadListener
{
    final ActionAddChannel action;

    ImageUploadCallback(ActionAddChannel action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        BasicCouchObject response = (BasicCouchObject) result;
        Channel channel = new Channel(response.getId(), response.getRev());
        byte[] icon;
        try {
            java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
            if (action.image != null) {
                action.image.getBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                // The default icon is loaded through the DataManager singleton, not
                // action.dataManager.
                DataManager dataManager = DataManager.getInstance();
                android.graphics.drawable.BitmapDrawable defaultIcon = (android.graphics.drawable.BitmapDrawable)dataManager.getResources().getDrawable(R.drawable.rentatix_default_channel_icon);
                defaultIcon.getBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            }
            icon = stream.toByteArray();
        } catch (OutOfMemoryError e) {
            icon = null;
        }
        // Seconds since the epoch, truncated to int; for example 123456789 ms gives 123456.
        int currentTimestamp = (int) ((java.lang.System.currentTimeMillis()) / 1000L);
        // Matches doExecute, which sends no privacy when it is null; the local copy then records
        // PUBLIC.
        ChannelPrivacy channelPrivacy = action.privacy != null ? action.privacy : ChannelPrivacy.PUBLIC;
        String ownerId = action.dataManager.getSessionManager().getUserId();
        channel.update(null, action.caption, action.description, icon, false, channelPrivacy, 0, ownerId, currentTimestamp, currentTimestamp);

        // A one-element list is saved, and resultCallback delivers its first entry.
        action.dataManager.getRepository().saveChannels(java.util.Arrays.asList(channel), action.resultCallback);
    }
}
