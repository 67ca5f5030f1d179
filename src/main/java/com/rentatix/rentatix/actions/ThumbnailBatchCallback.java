/*
 * Saves a downloaded thumbnail under the id at the head of the batch, the one requestNext asked
 * for, and hands the save's answer to removeCallback.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ThumbnailBatchCallback implements DownloadListener {
    final ThumbnailBatchAction owner;

    ThumbnailBatchCallback(final ThumbnailBatchAction ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }

    @Override
    public final void onResult(Object result) {
        byte[] imageData = (byte[])result;

        owner.dataManager.getRepository().saveData(owner.thumbnailIds.get(0), imageData,
            owner.removeCallback);
    }
}
