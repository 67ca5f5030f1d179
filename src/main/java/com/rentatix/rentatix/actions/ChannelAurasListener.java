/*
 * Handles the channel listing reply for ChannelAurasAction. It delivers the reply directly when
 * fetchAll is set, and otherwise gathers full pages and requests more until a short page arrives.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import java.util.ArrayList;

final class ChannelAurasListener
implements DownloadListener {
    final ChannelAurasAction owner;

    ChannelAurasListener(ChannelAurasAction owner) {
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
        ChannelAurasResponse response = (ChannelAurasResponse)object;
        int count = response.results == null ? 0 : response.results.size();
        if (this.owner.fetchAll) {
            this.owner.deliverResult(response.results);
            return;
        }
        if (count != this.owner.pageSize) {
            // At offset 0 a short page is the whole answer. A skip above 0 on this path follows a
            // full page that has already created results.
            if (this.owner.skip == 0) {
                this.owner.deliverResult(response.results);
                return;
            }
            if (response.results != null) {
                this.owner.results.addAll(response.results);
            }
            this.owner.deliverResult(this.owner.results);
            return;
        }
        // A full page means more results may follow: keep them and fetch the next page
        if (this.owner.results == null) {
            this.owner.results = new ArrayList<>(response.results);
        } else {
            this.owner.results.addAll(response.results);
        }
        // For example, a skip of 0 and a full page of 24 give a skip of 24 for the next request.
        this.owner.skip = count + this.owner.skip;
        this.owner.requestPage();
    }
}
