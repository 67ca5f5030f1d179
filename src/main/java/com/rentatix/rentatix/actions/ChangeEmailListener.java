/*
 * Finishes ChangeEmailAction. An error code fails the action. A reply updates the session email
 * only when ok is true, then delivers that flag.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ChangeEmailListener
implements DownloadListener {
    final ChangeEmailAction owner;

    ChangeEmailListener(ChangeEmailAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        ChangeEmailResponse response = (ChangeEmailResponse)object;
        if (response.isOk) {
            this.owner.dataManager.getSessionManager().setEmail(this.owner.email);
        }
        this.owner.deliverResult(response.isOk);
    }
}
