/*
 * Asks the phone server for augmentation counts with a plain GET to /augmentation/counts at
 * priority 1. AugmentationCountsListener turns the JSON reply into an AugmentationCounts for
 * deliverResult, or passes on a failure.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.GetRequest;

import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.data.ServerType;

public final class AugmentationCountsAction
extends DataManagerAction<AugmentationCounts> {
    private final DownloadListener listener;

    public AugmentationCountsAction() {
        // The no-argument form hands the base class a null action listener. The request itself is
        // built the same way as with a listener.
        super(null);
        this.listener = new AugmentationCountsListener(this);
    }

    public AugmentationCountsAction(ActionListener<AugmentationCounts> actionListener) {
        super(actionListener);
        this.listener = new AugmentationCountsListener(this);
    }

    @Override
    protected final void doExecute() {
        GetRequest getRequest = new GetRequest(ServerType.PHONE, "/augmentation/counts");
        getRequest.setListener(this.listener);
        getRequest.setPriority(1);
        this.dataManager.getSessionManager().sendRequest(this.actionId, getRequest);
    }
}
