/*
 * Gets an aura by id. It tries the repository first through GetAuraListener. When that gives null
 * or an error, it requests /aura/get from the server through GetAuraResultListener, which saves
 * the downloaded aura to the repository before delivering it.
 */
package com.rentatix.rentatix.actions;

import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;

public final class GetAuraAction
extends DataManagerAction<Aura> {
    /**
     * Used both for the repository lookup and as the id parameter of the server request.
     */
    final String id;

    // Loads the aura from the server when the repository has no copy of it
    static void requestFromServer(GetAuraAction action) {
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/get", false, action.dataManager.getObjectMapper(), Aura.class);
        jsonDownloadRequest.addParam("id", action.id);
        jsonDownloadRequest.setListener(new GetAuraResultListener(action));
        jsonDownloadRequest.setPriority(2);
        action.dataManager.getSessionManager().sendRequest(action.actionId, jsonDownloadRequest);
    }

    public GetAuraAction(String id, ActionListener<Aura> actionListener) {
        super(actionListener);
        this.id = id;
    }

    @Override
    protected final void doExecute() {
        this.dataManager.getRepository().getAura(this.id, new GetAuraListener(this));
    }
}
