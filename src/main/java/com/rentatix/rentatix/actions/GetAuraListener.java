/*
 * Answers the repository lookup for GetAuraAction. A found aura is delivered, while a null result
 * or an error code leads to the server request instead of a failure.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

final class GetAuraListener
implements DownloadListener {
    final GetAuraAction owner;

    GetAuraListener(GetAuraAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object object) {
        if (object == null) {
            GetAuraAction.requestFromServer(this.owner);
        } else {
            this.owner.deliverResult((Aura)object);
        }
    }

    @Override
    public final void onProgress(int code) {
        // The error code is ignored, and the server request decides the outcome.
        GetAuraAction.requestFromServer(this.owner);
    }
}
