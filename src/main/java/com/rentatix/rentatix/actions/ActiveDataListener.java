/*
 * Relays the active-data download to its ActiveDataAction. An error code becomes failWithResource,
 * and a result is cast to ActiveDataResult and delivered.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.repository.ActiveDataResult;

final class ActiveDataListener
implements DownloadListener {
    final ActiveDataAction owner;

    ActiveDataListener(ActiveDataAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        this.owner.deliverResult((ActiveDataResult)object);
    }
}
