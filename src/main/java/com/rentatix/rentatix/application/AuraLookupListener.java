package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.ThumbnailBatchAction;

import java.util.ArrayList;
import java.util.List;

/* package */final class AuraLookupListener implements ActionListener {

    /**
     * @param tracker the owning tracker
     */
    public AuraLookupListener(AppTracker tracker) {
        owner = tracker;
    }

    @Override
    public void onSuccess(DataManagerAction dmAction, Object result) {
        // The lookup answers auras; each thumbnail batch answers the channel ids still to fetch.
        List<?> auras = (List<?>) result;
        // With no auras there is nothing to fetch, so the pending step ends here.
        if (auras.isEmpty()) {
            owner.pendingAction = null;
        }
        if (owner.pendingAction != null) {
            // Only the action the tracker still waits for moves on to thumbnails; results from a
            // replaced action are dropped. The thumbnail action reports back to this same
            // listener.
            if (owner.pendingAction == dmAction) {
                owner.pendingAction = new ThumbnailBatchAction(channelIds(auras), this);
                DataManager.getInstance().runAction(owner.pendingAction);
            }
        }
    }

    /** The channels of the auras, once each, or the ids as they are. */
    private static List<String> channelIds(List<?> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            String id = item instanceof Aura ? ((Aura) item).getChannelId() : (String) item;
            if (id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Override
    public void onError(DataManagerAction action, LocalizedLabel error) {
        owner.pendingAction = null;
    }

    private final AppTracker owner;
}
