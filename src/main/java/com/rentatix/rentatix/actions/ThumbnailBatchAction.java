/*
 * Downloads and saves thumbnails for at most the first five ids, one at a time. requestNext asks
 * for thumbnailIds.get(0); ThumbnailBatchCallback saves the bytes under that id, and
 * ThumbnailBatchRemoveCallback removes the saved id and loops.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

public final class ThumbnailBatchAction extends DataManagerAction<List<String>> {
    List<String> thumbnailIds;
    private final int batchSize;
    private final List<String> ids;

    final DownloadListener thumbnailCallback = new ThumbnailBatchCallback(this);
    final DownloadListener removeCallback = new ThumbnailBatchRemoveCallback(this);
    
    public ThumbnailBatchAction(List<String> idsIn, ActionListener<List<String>> listener) {
        super(listener);
        ids = idsIn;
        batchSize = 5;
    }

    @Override
    protected final void doExecute() {
        final int end = Math.min(batchSize, ids.size());
        // subList is a view, so ids removed from thumbnailIds also leave ids: with 7 ids, 5 are
        // fetched and the delivered list holds the other 2. Empty ids deliver at once.
        thumbnailIds = ids.subList(0, end);
        requestNext();
    }
    
    final void requestNext() {
        if (thumbnailIds == null || thumbnailIds.isEmpty()) {
            deliverResult(ids);
        }
        else {
            final RawDownloadRequest request = new RawDownloadRequest(
                ServerType.PHONE, "/channels/getThumbnail");
            request.addParam("id", thumbnailIds.get(0));
            request.setListener(thumbnailCallback);
            request.setPriority(4);
            dataManager.getSessionManager().sendRequest(actionId, request);
        }
    }
}
