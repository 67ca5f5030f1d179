package com.rentatix.rentatix.application;

import java.util.Set;

/**
 * Drops from the repository the auras (with their views) and the trigger thumbnails that a sync
 * reply says the client no longer has.
 */
final class IndexTask implements Runnable {
    private final Set<String> auraIds;
    private final Set<String> triggerIds;

    IndexTask(Set<String> auraIds, Set<String> triggerIds, Set<String> overlayIds) {
        this.auraIds = auraIds;
        this.triggerIds = triggerIds;
    }

    @Override
    public void run() {
        DataManager.getInstance().getRepository().storeSetsSync(auraIds, auraIds, triggerIds);
    }
}
