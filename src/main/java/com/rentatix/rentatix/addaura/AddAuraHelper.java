/*
 * Keeps a concurrent map from trigger or channel id to AuraInfo, filled by addAura and
 * putAuraInfo. The tracker notifier calls onAuraAdded, which removes the matching entry and passes
 * it to the observer. The constructor registers with the notifier, and release() unregisters and
 * forgets everything.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers auras being added, by their trigger (world) id or channel id, and tells the download
 * observer once the first aura on that trigger or of that channel reaches the tracker.
 */
public final class AddAuraHelper implements TrackerAuraListener {
    private final Map<String, AuraInfo> pending = new ConcurrentHashMap<String, AuraInfo>();
    private DownloadObserverCallback observer;

    public AddAuraHelper() {
        DataManager.getInstance().getTrackerAuraNotifier().addListener(this);
    }

    public void addAura(String worldId, AuraInfo info) {
        pending.put(worldId, info);
    }

    public void putAuraInfo(String channelId, AuraInfo info) {
        pending.put(channelId, info);
    }

    public void setDownloadObserver(DownloadObserverCallback observer) {
        this.observer = observer;
    }

    public void release() {
        // Without this call the notifier keeps a reference to the helper and keeps calling it.
        DataManager.getInstance().getTrackerAuraNotifier().removeListener(this);
        pending.clear();
        observer = null;
    }

    @Override
    public void onAuraAdded(Aura aura) {
        // The world id is tried first, and the channel id only when the world id matched nothing.
        // remove() means each entry is reported at most once, so later auras with the same id are
        // ignored.
        AuraInfo info = aura.getWorldId() != null ? pending.remove(aura.getWorldId()) : null;
        if (info == null && aura.getChannelId() != null) {
            info = pending.remove(aura.getChannelId());
        }
        // With no observer set, a matched entry is still removed and is lost.
        if (info != null && observer != null) {
            observer.onAuraReady(info);
        }
    }

    @Override
    public void onAuraRemoved(String auraId) {
    }
}
