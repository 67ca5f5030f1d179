package com.rentatix.rentatix.trackerevents;

/**
 * A trigger (world) went out of view.
 */
public final class WorldDropped extends TrackerEvent {
    private final String worldId;

    public WorldDropped(String worldId) {
        this.worldId = worldId;
    }

    public String getWorldId() {
        return worldId;
    }
}
