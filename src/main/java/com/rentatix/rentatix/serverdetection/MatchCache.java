/*
 * LRU map from aura uuid to revision string. Service.start fills it from the loader's map, and
 * WorkerCallback adds to it as each match arrives.
 */
package com.rentatix.rentatix.serverdetection;

import android.util.LruCache;

import com.rentatix.rentatix.data.LocaleHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class MatchCache extends LruCache<String, String> {
    public MatchCache() {
        // Capacity is counted in sizeOf units, not in entries.
        super(1048576);
    }

    @Override
    protected final String create(String key) {
        return null;
    }

    @Override
    protected final int sizeOf(String key, String value) {
        // Two units per char of key and value. For example, a 36-char key with a 4-char value
        // costs (36+4)*2 = 80 units.
        return (key.length() + value.length()) * 2;
    }

    public final String putMapping(String uuid, String locator) {
        if(super.get(uuid) != null) {
            LocaleHelper.checkpoint();
        }

        return super.put(uuid, locator);
    }

    /**
     * Calls super.put directly, so entries skip the existing-key check in putMapping.
     */
    public final void putAll(HashMap<String, String> cacheData) {
        Iterator<Map.Entry<String, String>> iterator = cacheData.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> cacheEntry = iterator.next();
            super.put(cacheEntry.getKey(), cacheEntry.getValue());
        }

    }
}
