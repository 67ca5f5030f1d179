/*
 * Fetches an owner's name from the server's /owner/get by id. OwnerNameCallback stores the name in
 * the repository against ownerId, and the repository's answer completes this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class OwnerNameAction extends DataManagerAction<String> {
    /**
     * Package-visible so OwnerNameCallback can store the name under it.
     */
    final String ownerId;

    private final DownloadListener ownerCallback = new OwnerNameCallback(this);

    public OwnerNameAction(String ownerIdIn, ActionListener<String> listener) {
        super(listener);
        ownerId = ownerIdIn;
    }

    @Override
    protected final void doExecute() {
        final JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE, "/owner/get", false,
            dataManager.getObjectMapper(), OwnerResponse.class);
        request.setListener(ownerCallback);
        request.addParam("id", ownerId);
        request.setPriority(1);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
