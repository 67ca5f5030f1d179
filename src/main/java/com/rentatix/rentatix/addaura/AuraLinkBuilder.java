package com.rentatix.rentatix.addaura;

import android.net.Uri;

/**
 * Builds the link that shares an aura: the share scheme and host, then the aura's id as the path.
 */
public final class AuraLinkBuilder {

    private final String scheme;
    private final String host;

    public AuraLinkBuilder(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public Uri build(String auraId) {
        return new Uri.Builder().scheme(scheme).authority(host).appendPath(auraId).build();
    }
}
