/*
 * Handles each page of the channel aura download for AurasByChannelAction. It either delivers the
 * gathered auras or asks the action for the next page.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import java.util.ArrayList;

final class AurasByChannelListener
implements DownloadListener {
    final AurasByChannelAction owner;

    AurasByChannelListener(AurasByChannelAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        // On an error, pages already gathered are delivered as a partial result. The action fails
        // only when nothing was gathered.
        if (this.owner.results != null && this.owner.results.size() > 0) {
            this.owner.deliverResult(this.owner.results);
            return;
        }
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        AurasByChannelResponse response = (AurasByChannelResponse)object;
        int count = response.results == null ? 0 : response.results.size();
        if (this.owner.fetchAll) {
            // With fetchAll set, the first reply is delivered as is, with no paging.
            this.owner.deliverResult(response.results);
            return;
        }
        if (count != this.owner.pageSize) {
            // A short page at offset 0, or one that arrives before any full page, is the whole
            // answer and is delivered alone.
            if (this.owner.skip == 0 || this.owner.results == null) {
                this.owner.deliverResult(response.results);
                return;
            }
            if (response.results != null) {
                this.owner.results.addAll(response.results);
            }
            // Otherwise the short page ends the run and is appended to the earlier pages. For
            // example, pages of 100, 100 and 30 give 230 auras.
            this.owner.deliverResult(this.owner.results);
            return;
        }
        // A full page means more results may follow: keep them and fetch the next page
        if (this.owner.results == null) {
            this.owner.results = new ArrayList<>(response.results);
        } else {
            this.owner.results.addAll(response.results);
        }
        // For example, a skip of 0 and a full page of 100 give a skip of 100 for the next request.
        this.owner.skip = count + this.owner.skip;
        this.owner.requestPage();
    }
}
