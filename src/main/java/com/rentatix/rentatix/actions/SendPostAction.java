/*
 * Sends a PostRequest with the given name and label to the phone server. The base class gets a
 * null action listener, and the request's result goes to an ActionCallback bound to this action.
 */
package com.rentatix.rentatix.actions;

import obbenia.PostRequest;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public class SendPostAction
extends DataManagerAction<String> {
    private final String name;
    private final String label;
    private final boolean urgent;
    private final boolean notify;

    public SendPostAction(String name, String label, boolean urgent) {
        // The byte argument only selects the private constructor.
        this(name, label, urgent, (byte)0);
    }

    private SendPostAction(String name, String label, boolean urgent, byte unused) {
        super(null);
        this.name = name;
        this.label = label;
        this.urgent = urgent;
        // notify is true for every instance and is passed to PostRequest as its last argument.
        this.notify = true;
    }

    @Override
    protected final void doExecute() {
        SessionManager sessionManager = this.dataManager.getSessionManager();
        int n2 = this.actionId;
        PostRequest postRequest = new PostRequest(ServerType.PHONE, this.name, this.label, this.notify);
        postRequest.setListener(new ActionCallback(this));
        // Urgent posts go out at priority 5 and others at 2.
        postRequest.setPriority(this.urgent ? 5 : 2);
        sessionManager.sendRequest(n2, postRequest);
    }
}
