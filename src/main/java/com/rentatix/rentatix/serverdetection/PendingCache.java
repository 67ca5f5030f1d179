/*
 * LRU map from matched uuid to expiry time in milliseconds, owned by DetectionManager. addPending
 * and removePending set the dirty flag, and saveIfDirty writes a snapshot through the repository.
 * loadFromDatabase refills the map through CacheSyncCallback, which clears the flag.
 */
package com.rentatix.rentatix.serverdetection;

import android.util.LruCache;

import com.rentatix.rentatix.application.DataManager;

public final class PendingCache extends LruCache<String, Long> {
    /**
     * Shared with CacheSyncCallback, which clears it after a load. Plain put calls leave it
     * unchanged.
     */
    boolean dirty = false;

    @Override
    protected final int sizeOf(String uuid, Long expiryTime) {
        // Two units per uuid char plus a flat 64. A 36-char uuid costs 136 units, so about 7710
        // such entries fit in 1048576 units.
        return uuid.length() * 2 + 64;
    }

    public PendingCache() {
        super(1048576);
    }

    public final void saveIfDirty() {
        if(this.dirty) {
            DataManager.getInstance().getRepository().saveCounts(this.snapshot());
            // Cleared only after saveCounts returns, so an exception there leaves the cache marked
            // dirty.
            this.dirty = false;
        }

    }

    public final void loadFromDatabase() throws UnsupportedOperationException {
        CacheSyncCallback callback = new CacheSyncCallback(this);
        DataManager.getInstance().getRepository().getStats(callback);
    }

    // Entries expire one day after being added.
    public final void addPending(String uuid) {
        this.put(uuid, Long.valueOf(System.currentTimeMillis() + 86400000L));
        this.dirty = true;
    }

    public final Long removePending(String uuid) {
        // The flag is set even when the uuid was not present.
        this.dirty = true;
        return this.remove(uuid);
    }
}
