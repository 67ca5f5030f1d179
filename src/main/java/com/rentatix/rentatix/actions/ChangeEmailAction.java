/*
 * Sends a new email address to /user/edit at priority 1. ChangeEmailListener reports whether the
 * server accepted it and, on acceptance, updates the session manager's email.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.data.ServerType;

public final class ChangeEmailAction
extends DataManagerAction<Boolean> {
    DownloadListener listener;
    /**
     * Kept so that the listener can store the address in the session once the server confirms it.
     */
    final String email;

    public ChangeEmailAction(String email, ActionListener<Boolean> actionListener) {
        super(actionListener);
        this.listener = new ChangeEmailListener(this);
        this.email = email;
    }

    @Override
    protected final void doExecute() {
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/user/edit", this.dataManager.getObjectMapper(), ChangeEmailResponse.class);
        jsonDownloadRequest.addParam("email", this.email);
        jsonDownloadRequest.setListener(this.listener);
        jsonDownloadRequest.setPriority(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, jsonDownloadRequest);
    }
}
