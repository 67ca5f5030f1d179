/*
 * Receives each aura and world model that Service reports after a server match. It stores them in
 * the tracker and marks their ids as pending in the DetectionManager's PendingCache, each with a
 * one-day expiry. It then forwards the same event to every listener in the manager's listeners
 * list, in list order.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.Arrays;
import java.util.Iterator;

final class AuraUpdateListener implements DetectionListener {
    final DetectionManager manager;

    AuraUpdateListener(DetectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAuraAdded(Aura aura) {
        TrackerInterface tr = DataManager.getInstance().getTracker();
        Iterator iterator = Arrays.asList(aura.getLinks()).iterator();

        // Each link is stored in the tracker with the owning aura's uuid and revision, and the
        // link's augId is marked pending, before the aura itself is added.
        while(iterator.hasNext()) {
            AuraLink link = (AuraLink)iterator.next();
            tr.addAuraLink(link, aura.getUuid(), aura.getAuraRev());
            this.manager.cache.addPending(link.getAugId());
        }

        // The forwarded listeners run only after the tracker holds both the aura and all its
        // links.
        tr.addAura(aura);
        this.manager.cache.addPending(aura.getUuid());
        iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            DetectionListener listener = (DetectionListener)iterator.next();
            listener.onAuraAdded(aura);
        }

    }

    @Override
    public final void onWorldModelAdded(WorldModel model) {
        TrackerInterface tr = DataManager.getInstance().getTracker();
        // Unlike onAuraAdded, the world id is marked pending before the tracker is updated.
        // Listeners are still notified last.
        this.manager.cache.addPending(model.getWorldId());
        tr.addWorldModel(model);
        Iterator iterator = this.manager.listeners.iterator();

        while(iterator.hasNext()) {
            DetectionListener listener = (DetectionListener)iterator.next();
            listener.onWorldModelAdded(model);
        }

    }
}
