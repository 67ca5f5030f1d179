package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An overlay (augmentation) that auras show on their triggers: JSON {"id", "rev", "name"}.
 */
public class Overlay extends ApiResponse {
    private final String id;
    private final String rev;
    private final String name;
    private double aspectRatio = 1.0;

    @JsonCreator
    public Overlay(@JsonProperty("id") String id, @JsonProperty("rev") String rev,
            @JsonProperty("name") String name) {
        this.id = id;
        this.rev = rev;
        this.name = name;
    }

    public Overlay(OverlayDoc doc) {
        this(doc.id, doc.rev, doc.name);
    }

    public final String getId() {
        return id;
    }

    public final String getRev() {
        return rev;
    }

    public final String getName() {
        return name;
    }

    /** Height over width. */
    public final void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }
}
