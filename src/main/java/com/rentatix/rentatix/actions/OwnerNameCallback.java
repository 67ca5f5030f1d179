/*
 * Receives the parsed OwnerResponse and stores its name for the owner id in the repository. An
 * ActionCallback wrapping the action takes the repository's answer as the action's result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class OwnerNameCallback implements DownloadListener {
    final OwnerNameAction owner;

    OwnerNameCallback(final OwnerNameAction ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }

    @Override
    public final void onResult(Object result) {
        owner.dataManager.getRepository().storeOwnerName(
            owner.ownerId, ((OwnerResponse) result).name, new ActionCallback(owner));
    }
}
