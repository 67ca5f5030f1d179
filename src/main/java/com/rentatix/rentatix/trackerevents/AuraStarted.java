package com.rentatix.rentatix.trackerevents;

/**
 * An aura began to play on a trigger (world).
 */
public final class AuraStarted extends TrackerEvent {
    private final String auraId;
    private final String worldId;

    public AuraStarted(String auraId, String worldId) {
        this.auraId = auraId;
        this.worldId = worldId;
    }

    public String getAuraId() {
        return auraId;
    }

    public String getWorldId() {
        return worldId;
    }
}
