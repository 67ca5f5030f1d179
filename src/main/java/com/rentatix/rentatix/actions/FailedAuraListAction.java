/*
 * Requests the server's /aura/getFailed array at priority 4; FailedAuraCallback reduces it to
 * world ids.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonArrayRequest;

public final class FailedAuraListAction extends DataManagerAction<List<String>> {
    private final DownloadListener callback3 = new FailedAuraCallback(this);

    /**
     * The no-argument form runs without a listener.
     */
    public FailedAuraListAction() { this(null); }

    public FailedAuraListAction(ActionListener<List<String>> listener) {
        super(listener);
    }

    @Override
    protected final void doExecute() {
        final JsonArrayRequest request = new JsonArrayRequest(ServerType.PHONE,
            "/aura/getFailed");
        request.setListener(callback3);
        request.setPriority(4);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
