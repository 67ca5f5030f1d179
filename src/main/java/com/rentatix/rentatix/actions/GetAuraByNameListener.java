/*
 * Answers the repository lookup for GetAuraByNameAction. A found aura is delivered, while a null
 * result or an error code leads to the server request instead of a failure.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

final class GetAuraByNameListener
implements DownloadListener {
    final GetAuraByNameAction owner;

    GetAuraByNameListener(GetAuraByNameAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        // The error code is ignored, and the server request decides the outcome.
        GetAuraByNameAction.requestFromServer(this.owner);
    }

    @Override
    public final void onResult(Object object) {
        if (object == null) {
            GetAuraByNameAction.requestFromServer(this.owner);
        } else {
            this.owner.deliverResult((Aura)object);
        }
    }
}
