package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

/**
 * What the download observer is told of an aura being added: its name, its id and whose it is.
 */
public final class AuraInfo {
    private final String name;
    private final String id;
    private final ObservableAuraType type;

    public AuraInfo(String name, String id, ObservableAuraType type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public ObservableAuraType getType() {
        return type;
    }
}
