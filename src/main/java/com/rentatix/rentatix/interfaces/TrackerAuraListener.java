package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Aura;

/**
 * Told by the tracker's aura notifier when an aura is added or removed.
 */
public interface TrackerAuraListener {

    void onAuraAdded(Aura aura);

    void onAuraRemoved(String auraId);
}
