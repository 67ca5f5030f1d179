package com.rentatix.rentatix.application;

import org.json.JSONObject;

/**
 * How many overlays of each type the library holds: {"image": n, "animation": n, "modelagf": n}.
 */
public final class AugmentationCounts {
    private final JSONObject counts;

    public AugmentationCounts(JSONObject augType) {
        this.counts = augType;
    }

    public boolean hasImage() {
        return counts.optInt("image") > 0;
    }

    public boolean hasAnimation() {
        return counts.optInt("animation") > 0;
    }

    public boolean has3d() {
        return counts.optInt("modelagf") > 0;
    }
}
