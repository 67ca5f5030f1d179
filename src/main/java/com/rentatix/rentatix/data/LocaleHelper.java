package com.rentatix.rentatix.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Stream and locale helpers of the HTTP layer.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** A trace point of the detection workers; nothing is recorded here. */
    public static void checkpoint() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static InputStream getContent(HttpResponse response) throws IOException {
        return response.getEntity().getContent();
    }

    /** The device language as an Accept-Language value, e.g. "en-GB". */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
