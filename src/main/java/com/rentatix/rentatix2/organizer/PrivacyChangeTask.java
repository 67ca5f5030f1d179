/*
 * Asks the server to change a channel's privacy by posting the channel id and the new privacy
 * value to the setPrivacy path through the session manager, and listens to that request itself.
 * Only once the server answers are the Channel object and the repository updated and success
 * reported with no value; an error code from the request fails the action with that code's
 * resource instead.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ChannelActionTask;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.PostRequest;

/**
 * Makes the owner's channel public or private on the server, then in the repository.
 */
final class PrivacyChangeTask extends ChannelActionTask implements DownloadListener {

    final Channel channel;
    final ChannelPrivacy privacy;

    PrivacyChangeTask(Channel channel, ChannelPrivacy privacy, ActionListener<Void> listener) {
        super(listener);
        this.channel = channel;
        this.privacy = privacy;
    }

    @Override
    protected void doExecute() {
        PostRequest request = new PostRequest(ServerType.PHONE, "/channels/setPrivacy");
        request.addParam("channelId", channel.getChannelId());
        request.addParam("privacy", privacy.getValue());
        request.setListener(this);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }

    @Override
    public void onResult(Object result) {
        // Local state follows the server: it changes only here, after the request succeeded, never
        // before it is sent.
        channel.setPrivacy(privacy);
        dataManager.getRepository().setChannelPrivacy(channel.getChannelId(), channel.getName(), privacy);
        deliverResult(null);
    }

    @Override
    public void onProgress(int error) {
        // An error leaves the channel and the repository as they were.
        failWithResource(error);
    }
}
