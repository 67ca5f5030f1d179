package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.ThumbnailBatchAction;

import java.util.List;

/* package */final class AuraLookupListener implements ActionListener {

    /**
     * @param tracker the owning tracker
     */
    public AuraLookupListener(AppTracker tracker) {
        owner = tracker;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(DataManagerAction dmAction, Object result) {
        // The result is expected to be a List of Aura.
        List<Aura> auras = (List<Aura>) result;
        // With no auras there is nothing to fetch, so the pending step ends here.
        if (auras.isEmpty()) {
            owner.pendingAction = null;
        }
        if (owner.pendingAction != null) {
            // Only the action the tracker still waits for moves on to thumbnails; results from a
            // replaced action are dropped. The thumbnail action reports back to this same
            // listener.
            if (owner.pendingAction == dmAction) {
                owner.pendingAction = new ThumbnailBatchAction(auras, this);
                DataManager.getInstance().runAction(owner.pendingAction);
            }
        }
    }

    @Override
    public void onError(DataManagerAction action, LocalizedLabel error) {
        owner.pendingAction = null;
    }

    private final AppTracker owner;
}
