/*
 * Loads the channels owned by the logged-in user. When no user id exists yet, it registers
 * LogonWaitListener and starts a logon, and the listener continues afterwards. The default path
 * asks the repository for the user's channels and falls back to the server's /channels/listOwned
 * when that returns null. The byte-argument constructor sets ownedOnly, which goes to the server
 * directly.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public class OwnedChannelsAction extends DataManagerAction<List<Channel>> {
    /**
     * Set to true only by the byte-argument constructor.
     */
    boolean ownedOnly = false;
    final SessionManagerLogonEvents logonWaitListener = new LogonWaitListener(this);
    private final DownloadListener ownedCallback = new OwnedChannelsCallback(this);
    DownloadListener listCallback = new OwnedChannelListCallback(this);

    public OwnedChannelsAction(ActionListener<List<Channel>> listener) {
        super(listener);
    }
    public OwnedChannelsAction(ActionListener<List<Channel>> listener, byte byteIn) {
        super(listener);
        ownedOnly = true;
    }
    public OwnedChannelsAction() {
        this(null);
    }

    @Override
    protected final void doExecute() {
        // fetchSession passes the user id to the repository, so without one the fetch waits for
        // logon.
        if (dataManager.getSessionManager().getUserId() == null) {
            // Added before logon is called, so a logon that finishes at once still reaches the
            // listener.
            dataManager.getSessionManager().addLogonListener(logonWaitListener);
            dataManager.getSessionManager().logon();
        }
        else {
            if (ownedOnly)
                fetchOwnedChannels();
            else
                fetchSession();
        }
    }
    
    @Override
    protected long getLoginWait() { return 60000L; }

    final void fetchSession() {
        dataManager.getRepository().getChannels(
            dataManager.getSessionManager().getUserId(), true, true, ownedCallback);
    }
    
    protected final void fetchOwnedChannels() {
        final JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE,
            "/channels/listOwned", false, dataManager.getObjectMapper(),
            OwnedChannelListResponse.class);
        // A single request for at most 100 channels, with their documents and images; no further
        // pages are asked for.
        request.addParam("limit", 100);
        request.addParam("includeDocs", true);
        request.addParam("includeImages", true);
        request.setListener(listCallback);
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
