/*
 * Given to the repository by PendingCache.loadFromDatabase. When the stored list of CacheEntry
 * rows arrives, it merges them into that cache, clears its dirty flag, and tells the repository
 * that the matching cache has loaded.
 */
package com.rentatix.rentatix.serverdetection;

import obbenia.DownloadListener;

import com.rentatix.rentatix.application.DataManager;

import java.util.Iterator;
import java.util.List;

final class CacheSyncCallback implements DownloadListener {
    final PendingCache cache;

    CacheSyncCallback(PendingCache cache) {
        this.cache = cache;
    }

    @Override
    public final void onResult(Object result) {
        // A null result still clears the flag and signals completion, and leaves the cache as it
        // was.
        if(result != null) {
            List entries = (List)result;
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                CacheEntry entry = (CacheEntry)iterator.next();
                this.cache.put(entry.getUuid(), Long.valueOf(entry.getExpiryTime()));
            }
        }

        // After this, saveIfDirty skips writing until addPending or removePending sets the flag
        // again. Plain put calls, like the ones above, never set it.
        this.cache.dirty = false;
        DataManager.getInstance().getRepository().onMatchingCacheLoaded();
    }

    @Override
    public final void onProgress(int percentageCompleted) {
    }
}
