package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reply of /phone/activeData: {"auras", "triggers", "overlays"} the client lacks or holds at an
 * older rev, and the ids it holds that were "deleted" or became "inactive". Empty when the client
 * is up to date.
 */
public final class ActiveDataResult extends ApiResponse {
    public final List<Aura> allAuras;
    public final List<WorldModel> allTriggers;
    public final List<Overlay> allOverlays;
    public final ChangeSet deleted;
    public final ChangeSet inactive;

    @JsonCreator
    public ActiveDataResult(@JsonProperty("auras") List<Aura> auras,
            @JsonProperty("triggers") List<WorldModel> triggers,
            @JsonProperty("overlays") List<Overlay> overlays,
            @JsonProperty("deleted") List<String> deleted,
            @JsonProperty("inactive") List<String> inactive) {
        this.allAuras = auras != null ? auras : Collections.<Aura>emptyList();
        this.allTriggers = triggers != null ? triggers : Collections.<WorldModel>emptyList();
        this.allOverlays = overlays != null ? overlays : Collections.<Overlay>emptyList();
        this.deleted = new ChangeSet(deleted != null ? deleted : Collections.<String>emptyList());
        this.inactive = new ChangeSet(inactive != null ? inactive : Collections.<String>emptyList());
    }

    /** The auras the tracker and the repository must drop. */
    public Set<String> getAuraSet() {
        return union(deleted.auras, inactive.auras);
    }

    public Set<String> getTriggerSet() {
        return union(deleted.triggers, inactive.triggers);
    }

    public Set<String> getOverlaySet() {
        return union(deleted.overlays, inactive.overlays);
    }

    private static Set<String> union(List<String> first, List<String> second) {
        Set<String> ids = new HashSet<String>(first);
        ids.addAll(second);
        return ids;
    }
}
