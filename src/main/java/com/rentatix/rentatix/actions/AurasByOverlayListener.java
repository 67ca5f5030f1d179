/*
 * Handles each page of the overlay aura download for AurasByOverlayAction. It either delivers the
 * gathered auras or reruns the action's doExecute for the next page.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import java.util.ArrayList;

final class AurasByOverlayListener
implements DownloadListener {
    final AurasByOverlayAction owner;

    AurasByOverlayListener(AurasByOverlayAction owner) {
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
        AurasByOverlayResponse response = (AurasByOverlayResponse)object;
        int count = response.results == null ? 0 : response.results.size();
        if (this.owner.fetchAll) {
            this.owner.deliverResult(response.results);
            return;
        }
        if (count != this.owner.pageSize) {
            // skip only grows past 0 after a full page has created results. When skip is 0 the
            // short page is the whole answer; otherwise results is already non-null below.
            if (this.owner.skip == 0) {
                this.owner.deliverResult(response.results);
                return;
            }
            if (response.results != null) {
                // A null page adds nothing, so the earlier full pages are delivered alone.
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
        this.owner.skip = count + this.owner.skip;
        // Rerunning doExecute builds a fresh request with the advanced skip. For example, after a
        // first full page of 12, skip becomes 12 and then 24.
        this.owner.doExecute();
    }
}
