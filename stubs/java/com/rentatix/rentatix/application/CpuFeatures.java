package com.rentatix.rentatix.application;

import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SDK's native licence and data decoder (a licence check, which is not rebuilt):
 * it decodes nothing, so every licence key is refused and offline data stays hidden.
 */
public final class CpuFeatures {

    private CpuFeatures() {
    }

    public static void loadLicenceKey(InputStream key) throws RentatixKeyException {
        throw new RentatixKeyException("Licence key refused: no decoder is available");
    }

    public static InputStream openDataStream(File dataDir) throws IOException {
        throw new IOException("Offline data cannot be decoded");
    }
}
