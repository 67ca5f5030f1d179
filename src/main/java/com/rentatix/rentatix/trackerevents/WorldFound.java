package com.rentatix.rentatix.trackerevents;

/**
 * A trigger (world) came into view.
 */
public final class WorldFound extends TrackerEvent {
    private final String worldId;

    public WorldFound(String worldId) {
        this.worldId = worldId;
    }

    public String getWorldId() {
        return worldId;
    }
}
