package com.rentatix.rentatix.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids the client holds that the server no longer serves to it. The reply lists them without their
 * kind, so each list holds them all; ids are unique across kinds.
 */
public final class ChangeSet {
    public final List<String> auras;
    public final List<String> triggers;
    public final List<String> overlays;

    ChangeSet(List<String> ids) {
        auras = new ArrayList<String>(ids);
        triggers = new ArrayList<String>(ids);
        overlays = new ArrayList<String>(ids);
    }
}
