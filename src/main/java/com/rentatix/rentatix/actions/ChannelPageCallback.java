/*
 * Turns one page of channel objects into ids for ChannelListAction and decides whether to fetch
 * another page or finish.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;

import java.util.ArrayList;
import java.util.List;

import obbenia.DownloadListener;

final class ChannelPageCallback implements DownloadListener {
    final ChannelListAction owner;

    ChannelPageCallback(ChannelListAction ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }

    @Override
    public final void onResult(Object result) {
        if (result != null && ((ChannelListResponse)result).results != null) {
            final List<BasicCouchObject> results = ((ChannelListResponse)result).results;
            final List<String> ids = new ArrayList<String>(results.size());
            for (BasicCouchObject object : results) {
                ids.add(object.getId());
            }
            // A full page means there may be more channels to fetch
            if (results.size() != 50) {
                if (owner.offset == 0) {
                    // No earlier page was full, so items may still be null and this page is the
                    // whole result.
                    owner.deliverResult(ids);
                }
                else {
                    owner.items.addAll(ids);
                    owner.deliverResult(owner.items);
                }
            }
            else {
                if (owner.items == null)
                    owner.items = new ArrayList<String>(ids);
                else
                    owner.items.addAll(ids);
                owner.offset += results.size();
                owner.requestPage();
            }
        }
        else {
            // A null response or one without results fails the action.
            owner.failWithResource(R.string.rentatix_actionError);
        }
    }
}
