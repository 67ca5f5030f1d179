/*
 * Drops the id that the save reports from the batch and asks for the next thumbnail; the loop only
 * advances when that id matches the head of thumbnailIds.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ThumbnailBatchRemoveCallback implements DownloadListener {
    final ThumbnailBatchAction owner;

    ThumbnailBatchRemoveCallback(final ThumbnailBatchAction ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onResult(Object result) {
        final String channelId = (String)result;
        owner.thumbnailIds.remove(channelId);
        owner.requestNext();
    }

    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
}
