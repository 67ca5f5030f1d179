/*
 * Sends a raw download request, writes the returned bytes to a temp file in the cache directory
 * and delivers its path. onSuccess then passes that path and the original request to
 * AugmentationDataLoader. A write failure and a download error both report the id to the loader as
 * failed.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.dataevents.AugmentationDataRequired;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the data of one augmentation to a temp file and hands it to the loader. A url that is
 * no path of the phone server is fetched as it is. A wifi-only download fails without notice.
 */
final class AugmentationDataAction extends DataManagerAction<String> implements DownloadListener {
    private final String url;
    private final String augmentationDataId;
    private final boolean onlyWifi;
    private final AugmentationDataRequired request;

    AugmentationDataAction(AugmentationDataLoader loader, String url, String augmentationDataId, boolean onlyWifi,
            AugmentationDataRequired request, String dataId, boolean wifi) {
        super(null);
        this.url = url;
        this.augmentationDataId = augmentationDataId;
        this.onlyWifi = onlyWifi;
        this.request = request;
    }

    @Override
    protected void doExecute() {
        // A url such as "/aug/1" is resolved against the phone server, while a full http url goes
        // out unchanged.
        RawDownloadRequest download = new RawDownloadRequest(url.startsWith("/") ? ServerType.PHONE : ServerType.NONE, url);
        download.setListener(this);
        dataManager.getSessionManager().sendRequest(actionId, download);
    }

    @Override
    public void onResult(Object data) {
        try {
            // With a null suffix the file ends in ".tmp". Every download gets its own name under
            // the cache directory.
            File file = File.createTempFile("aug", null, dataManager.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write((byte[]) data);
            } finally {
                // The stream is closed even when the write throws, and the exception still reaches
                // the catch below.
                out.close();
            }
            deliverResult(file.getPath());
        } catch (IOException e) {
            // An IO failure takes the same failure path as a download error; the string id is
            // unused there.
            onProgress(0);
        }
    }

    @Override
    public void onProgress(int stringId) {
        // The failure is reported by augmentation id and wifi flag, and the action delivers no
        // result.
        AugmentationDataLoader.onAugmentationDataFailed(augmentationDataId, onlyWifi);
    }

    @Override
    public void onSuccess(DataManagerAction<String> action, String tempFilePath) {
        AugmentationDataLoader.onAugmentationDataRetrieved(request, tempFilePath);
    }

    @Override
    public void onError(DataManagerAction<String> action, LocalizedLabel label) {
    }
}
