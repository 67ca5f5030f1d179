/*
 * Carries one aura on one trigger (world) and the overlay-to-link pairs it now shows. All values
 * are set once in the constructors and only read through getters, and AuraStateElement is a plain
 * pair of ids.
 */
package com.rentatix.rentatix.trackerevents;

import java.util.List;

/**
 * The overlays an aura shows changed; each element names one overlay and its link.
 */
public final class AuraStateChangeEvent extends TrackerEvent {

    public static final class AuraStateElement {
        private final String overlayId;
        private final String linkId;

        public AuraStateElement(String overlayId, String linkId) {
            this.overlayId = overlayId;
            this.linkId = linkId;
        }

        public String getOverlayId() {
            return overlayId;
        }

        public String getLinkId() {
            return linkId;
        }
    }

    private final String auraId;
    private final String worldId;
    private final List<AuraStateElement> stateElements;

    public AuraStateChangeEvent(String auraId, String worldId, List<AuraStateElement> stateElements) {
        this.auraId = auraId;
        this.worldId = worldId;
        // The list is kept as passed, not copied, so a caller that changes it afterwards changes
        // what getStateElements returns. A null list stays null.
        this.stateElements = stateElements;
    }

    public String getAuraId() {
        return auraId;
    }

    public String getWorldId() {
        return worldId;
    }

    /** May be null. */
    public List<AuraStateElement> getStateElements() {
        return stateElements;
    }
}
