/*
 * Delivers the share link from a ShareLinkResponse. It fails ChannelShareLinkAction with the
 * generic action error when there is no response or no link in it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class ShareLinkCallback implements DownloadListener {
    final ChannelShareLinkAction owner;

    ShareLinkCallback(final ChannelShareLinkAction ownerIn) { owner = ownerIn; }

    @Override
    public final void onProgress(int progress) {
        // The progress value is passed on as the failure resource id.
        owner.failWithResource(progress);
    }

    @Override
    public final void onResult(Object result) {
        if (result == null || ((ShareLinkResponse)result).shareLink == null)
            owner.failWithResource(R.string.rentatix_actionError);
        else
            owner.deliverResult(((ShareLinkResponse)result).shareLink);
    }
}
