package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Helpers that pass data directly to the tracker.
 *
 */
public final class TrackerHelper {

    /**
     * Synchronises the tracker sets and waits until the tracker is done.
     * @param add - dbobjects to add
     * @param remove - dbobjects to remove
     * @param update - dbobjects to update
     * @throws InterruptedException if interrupted while waiting
     */
    public static void syncTrackerSets(Set<String> add, Set<String> remove,
            Set<String> update) throws InterruptedException {
        final CountDownLatch shutdown = new CountDownLatch(1);

        // Note the order here is remove, add, update. The call blocks until the tracker runs the
        // CountDownTask; if it never does, the wait does not end.
        DataManager.getInstance().getTracker().syncSets(remove, add, update, new CountDownTask(shutdown));

        shutdown.await();
    }
    
    /**
     * @param auras auras to add (full objects not just their names)
     */
    public static void addAuras(Collection<Aura> auras) {
        // The auras are passed straight to the repository.
        DataManager.getInstance().getRepository().cacheAuras(auras);
    }

}
