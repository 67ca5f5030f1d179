package com.rentatix.rentatix.addaura;

import android.net.Uri;

/**
 * Builds the link that shares an aura: a share link (ShareLinkCodec) whose query names the aura.
 */
public final class AuraLinkBuilder {

    private final ShareLinkCodec codec;

    public AuraLinkBuilder(String scheme, String host) {
        codec = new ShareLinkCodec(scheme, host);
    }

    public Uri build(String auraId) {
        return codec.encode("auraid=" + Uri.encode(auraId));
    }
}
