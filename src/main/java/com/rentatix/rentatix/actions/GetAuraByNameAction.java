package com.rentatix.rentatix.actions;

import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;

/**
 * Looks up an aura by id and revision in the repository. When that gives null or an error, it
 * falls back to a server request at priority 2.
 */
public final class GetAuraByNameAction
extends DataManagerAction<Aura> {
    final String auraId;
    private final String rev;

    // Loads the aura from the server when the repository has no copy of it
    static void requestFromServer(GetAuraByNameAction action) {
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/get", false, action.dataManager.getObjectMapper(), Aura.class);
        jsonDownloadRequest.addParam("id", action.auraId);
        jsonDownloadRequest.setListener(new GetAuraByNameResultListener(action));
        jsonDownloadRequest.setPriority(2);
        action.dataManager.getSessionManager().sendRequest(action.actionId, jsonDownloadRequest);
    }

    public GetAuraByNameAction(String auraId, String rev, ActionListener<Aura> actionListener) {
        super(actionListener);
        this.auraId = auraId;
        this.rev = rev;
    }

    @Override
    protected final void doExecute() {
        this.dataManager.getRepository().getAuraByIds(this.auraId, this.rev, new GetAuraByNameListener(this));
    }
}
