/*
 * Finishes the server fallback of GetAuraAction. The downloaded aura is saved to the repository
 * and then delivered, and an error code fails the action.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

final class GetAuraResultListener
implements DownloadListener {
    final GetAuraAction owner;

    GetAuraResultListener(GetAuraAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object object) {
        // Saving comes before delivery, so the repository holds the aura by the time the listener
        // sees it.
        this.owner.dataManager.getRepository().saveAura((Aura)object);
        this.owner.deliverResult((Aura)object);
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }
}
