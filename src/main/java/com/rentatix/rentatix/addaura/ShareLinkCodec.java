package com.rentatix.rentatix.addaura;

import android.net.Uri;
import android.util.Base64;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.nio.charset.StandardCharsets;

/**
 * Share links: a query (action=...&...) carried as one URL-safe base64 payload, in the path of an
 * http link on the share host or after the "//" of a link in the app's own scheme.
 */
public final class ShareLinkCodec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private final String scheme;
    private final String host;

    public ShareLinkCodec(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public Uri encode(String query) {
        String payload = Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), FLAGS);
        return Uri.parse("http".equals(scheme) ? scheme + "://" + host + "/" + payload : scheme + "://" + payload);
    }

    /** The payload's query, as the query of a URI. */
    public static Uri decode(String payload) throws RentatixNumberedException {
        try {
            return Uri.parse("rentatix://share?" + new String(Base64.decode(payload, FLAGS), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new RentatixNumberedException(R.string.rentatix_receivedSharedAnywhereFailure);
        }
    }
}
