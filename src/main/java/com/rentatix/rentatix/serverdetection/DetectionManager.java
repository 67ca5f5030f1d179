/*
 * Ties server image detection to the aura sync cycle. It owns the Service that queues camera
 * frames and runs match workers, the PendingCache of recently matched ids with their expiry times,
 * and the AuraUpdateListener that Service reports results to. startDetection loads the cache and
 * schedules AuraIdLoader once on the inherited scheduler to start the workers; later calls don't
 * schedule it again. The AuraSyncer hooks restart the service when a sync begins and reset its
 * count when a sync ends. syncData filters the deleted and inactive change lists against the cache
 * before the tracker sets are synced.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.AuraSyncer;
import com.rentatix.rentatix.application.TrackerHelper;
import com.rentatix.rentatix.repository.ActiveDataResult;
import com.rentatix.rentatix.repository.ChangeSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DetectionManager extends AuraSyncer implements ServerDetector {
    /**
     * Listeners that AuraUpdateListener forwards each aura and world model event to, in list
     * order.
     */
    final List<DetectionListener> listeners = new LinkedList();
    final Service service;
    final PendingCache cache;
    /**
     * Future of the one-off AuraIdLoader task. It is null until startDetection first schedules the
     * loader, and afterwards it tells whether that first start has finished.
     */
    private ScheduledFuture<?> refreshFuture = null;
    private final DetectionListener listener;

    public DetectionManager() {
        this.cache = new PendingCache();
        this.listener = new AuraUpdateListener(this);
        this.service = new Service(this.listener);
        // Calling startDetection here loads the pending cache and, when detection is enabled, schedules
        // the first AuraIdLoader.
        if(!this.startDetection()) {
        }

    }

    @Override
    protected final void onSyncComplete() {
        this.service.resetCount();
    }

    @Override
    protected final void onSyncStarted() {
        this.restartService();
    }

    @Override
    protected final void syncData(ActiveDataResult result) throws InterruptedException {
        if(result != null) {
            // Both change lists are filtered in place before syncTrackerSets runs.
            this.evictRemoved(result.deleted);
            this.evictRemoved(result.inactive);
            TrackerHelper.syncTrackerSets(result.getAuraSet(), result.getTriggerSet(), result.getOverlaySet());
        }
    }

    private void evictRemoved(ChangeSet changelist) {
        // Skipped when the cache is empty, because no id could match an entry.
        if(changelist != null && this.cache.size() != 0) {
            // One timestamp is used for all three lists, so every id is judged against the same
            // instant.
            long now = System.currentTimeMillis();
            if(changelist.auras != null) {
                this.evictExpired(changelist.auras, now);
            }

            if(changelist.triggers != null) {
                this.evictExpired(changelist.triggers, now);
            }

            if(changelist.overlays != null) {
                this.evictExpired(changelist.overlays, now);
            }

        }
    }

    // Expired cache entries are evicted; ids still cached are dropped from the list.
    private void evictExpired(List<String> uuids, long time) {
        Iterator<String> iterator = uuids.iterator();

        while(iterator.hasNext()) {
            String uuid = iterator.next();
            Long expires = this.cache.get(uuid);
            if(expires != null) {
                // Example: an entry with expiry 1000 checked at now 1500 is evicted from the cache
                // and its id stays in the list. Checked at now 900, the entry stays cached and the
                // id is dropped from the list. Ids not in the cache are left alone. The lists must
                // support Iterator.remove.
                if(time > expires.longValue()) {
                    this.cache.removePending(uuid);
                } else {
                    iterator.remove();
                }
            }
        }

    }

    @Override
    public final boolean startDetection() {
        boolean started = false;
        if(AppConfig.SERVER_DETECTION_ENABLED) {
            try {
                // Each call reloads the cache through the repository, and CacheSyncCallback fills
                // it when results arrive. An UnsupportedOperationException here makes
                // startDetection return false without scheduling anything.
                this.cache.loadFromDatabase();
            } catch (UnsupportedOperationException e) {
                return started;
            }

            // A repeat call while the loader is still pending returns true without scheduling
            // again. Once the loader has finished, the result comes from restartService.
            if(this.refreshFuture != null) {
                if(!this.refreshFuture.isDone() && !this.refreshFuture.isCancelled()) {
                    started = true;
                } else if(this.service.isRunning()) {
                    started = this.restartService();
                }
            } else {
                // A delay of 0 queues the loader to run at once on the inherited scheduler. The
                // byte argument only selects the package-visible constructor.
                this.refreshFuture = this.getScheduler().schedule(new AuraIdLoader(this, (byte)0), 0L, TimeUnit.MILLISECONDS);
                started = true;
            }
        }

        return started;
    }

    @Override
    public final boolean stopDetectionAndSave() {
        return this.stopDetection(false);
    }

    @Override
    public final boolean stopDetection(boolean pause) {
        if(!pause) {
            // Only a non-pause stop writes the cache, and only if addPending or removePending
            // changed it since the last save or load.
            this.cache.saveIfDirty();
        }

        boolean stopped = false;
        if(AppConfig.SERVER_DETECTION_ENABLED && !this.service.isRunning()) {
            this.service.stop();
            stopped = true;
        }

        return stopped;
    }

    @Override
    public final boolean restartService() {
        if(AppConfig.SERVER_DETECTION_ENABLED && this.service.isRunning()) {
            // Passing null keeps the match cache and starts a fresh set of worker threads with a
            // fresh latch.
            this.service.start((HashMap)null);
        }

        return false;
    }

    @Override
    public final void submitImage(int[] imageRGB, int width, int height) {
        if(this.service.isRunning() || this.refreshFuture == null || !this.refreshFuture.isDone()) {
        }

        // A frame too large for the Service buffer throws IllegalArgumentException, which is
        // dropped here. A false return, such as after the 900 ms wait for space, is ignored as
        // well.
        try {
            this.service.submitImage(imageRGB, width, height);
        } catch (IllegalArgumentException e) {
        }

    }
}
