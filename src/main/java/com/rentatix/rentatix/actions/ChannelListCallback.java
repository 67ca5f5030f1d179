/*
 * Accepts the repository's stored channel ids for ChannelListAction. It starts server paging from
 * offset 0 when the list is null or empty, or when the lookup reports progress.
 */
package com.rentatix.rentatix.actions;

import java.util.List;

import obbenia.DownloadListener;

final class ChannelListCallback implements DownloadListener {
    final ChannelListAction owner;
    
    ChannelListCallback(ChannelListAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public void onProgress(int progress) {
        owner.offset = 0;
        owner.requestPage();
    }

    @Override
    public void onResult(Object result) {
        if (result == null || ((List<String>)result).size() == 0) {
            owner.offset = 0;
            owner.requestPage();
        }
        else {
            owner.deliverResult((List<String>)result);
        }
    }
}
