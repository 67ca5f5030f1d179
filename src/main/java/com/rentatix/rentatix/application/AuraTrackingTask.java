/*
 * Pushes fully loaded auras into the tracker that DataManager holds. For each aura, in list order,
 * it registers every link under the aura's uuid and revision, then adds the aura, then tells the
 * tracker aura notifier. As a Callable returning null, it reports failure only by throwing.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helper to push managed aura data to the tracker.
 *
 */
public final class AuraTrackingTask implements Callable<Object> {
    
    /**
     * @param auras - full aura objects
     */
    public AuraTrackingTask(List<Aura> auras) {
        this.auras = auras;
    }

    @Override
    public Object call() throws Exception {
        TrackerInterface tracker = DataManager.getInstance().getTracker();

        for (Aura aura : auras) {

            // An aura with null links aborts the whole call, and auras earlier in the list stay in
            // the tracker.
            if (aura.getLinks() == null) {
                throw new IllegalStateException("Attempt to pass incomplete aura into tracker."
                        + " Something is fatally wrong.");
            }
            
            for (AuraLink link : aura.getLinks()) {
                tracker.addAuraLink(link, aura.getUuid(), aura.getAuraRev());
            }
            tracker.addAura(aura);
            DataManager.getInstance().getTrackerAuraNotifier().notifyAura(aura);
        }
        return null;
    }
    private final List<Aura> auras;
}
