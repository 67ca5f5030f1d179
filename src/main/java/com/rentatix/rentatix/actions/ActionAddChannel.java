/*
 * Creates a channel in two stages. validate rejects a missing caption, and doExecute posts
 * /channels/add with the optional image upload, caption, description and optional privacy.
 * ImageUploadCallback takes the returned id and revision, builds the local channel and saves it
 * through the repository with resultCallback. ChannelAddCallback then delivers the first saved
 * channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ActionAddChannel extends DataManagerAction<Channel>
{
    final ImageUpload image;
    final String caption;
    final String description;
    final ChannelPrivacy privacy;

    public ActionAddChannel(ImageUpload image, String caption, String description, ChannelPrivacy privacy, ActionListener<Channel> finishedCallback)
    {
        super(finishedCallback);
        this.image = image;
        this.caption = caption;
        this.description = description;
        this.privacy = privacy;
    }

    @Override
    protected final void validate() throws InvalidActionException
    {
        // A null or empty caption is rejected; a caption made only of spaces passes.
        if (caption == null || "".equals(caption))
        {
            throw new InvalidActionException("Channel name must not be blank");
        }
    }


    private final DownloadListener uploadCallback = new ImageUploadCallback(this);

    @Override
    protected final void doExecute()
    {
        JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/channels/add", dataManager.getObjectMapper(), BasicCouchObject.class);
        // The image is optional; without it, ImageUploadCallback uses the default channel icon for
        // the local copy.
        if (image != null)
        {
            request.addUpload("image", image);
        }
        request.addParam("caption", this.caption);
        request.addParam("description", this.description);
        // When privacy is omitted, ImageUploadCallback records PUBLIC locally.
        if (this.privacy != null)
        {
            request.addParam("privacy", this.privacy.getValue());
        }
        request.setListener(uploadCallback);
        request.setPriority(1);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }

    /**
     * Package-visible so that ImageUploadCallback can pass it to saveChannels as the final
     * listener.
     */
    final DownloadListener resultCallback = new ChannelAddCallback(this);

}
