/*
 * Fetches the phone help text by sending a RedirectRequest for /phone/help. An ActionCallback
 * wrapping this action receives the String it yields.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.RedirectRequest;

public final class HelpTextAction extends DataManagerAction<String> {
    public HelpTextAction() {
        this(null);
    }
    
    public HelpTextAction(ActionListener<String> listener) {
        super(listener);
    }

    @Override
    protected final void doExecute() {
        final RedirectRequest request = new RedirectRequest(ServerType.PHONE, "/phone/help");
        request.setListener(new ActionCallback<String>(this));
        request.setPriority(1);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
