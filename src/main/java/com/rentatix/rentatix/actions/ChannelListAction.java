/*
 * Gathers the ids of channels in one ChannelFlags category, first from the repository and
 * otherwise from the server in pages of 50. ChannelListCallback starts paging at offset 0 when the
 * repository has none. ChannelPageCallback appends each full page to items, advances offset and
 * calls requestPage again, and delivers once a page comes back short.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ChannelListAction extends DataManagerAction<List<String>> {
    final ChannelFlags flags;

    /**
     * Ids from earlier full pages; null until the first full page arrives.
     */
    List<String> items;
    /**
     * Number of ids already fetched, sent as the skip parameter of the next page.
     */
    int offset;

    final DownloadListener listCallback = new ChannelPageCallback(this);

    public ChannelListAction(ChannelFlags in, ActionListener<List<String>> listener) {
        super(listener);
        flags = in;
    }
    
    @Override
    protected final long getLoginWait() { return 60000L; }

    @Override
    protected final void doExecute() {
        dataManager.getRepository().getChannelIds(flags, new ChannelListCallback(this));
    }

    // Requests the page of channel ids that starts at the current offset
    final void requestPage() {
        String url;
        // SUPER and any other flag value share the same list endpoint.
        switch (flags) {
            case SUBSCRIBED:
                url = "/channels/listSubscribed";
                break;
            case RECOMMENDED:
                url = "/channels/listRecommended";
                break;
            case MY:
                url = "/channels/listOwned";
                break;
            case SUPER:
            default:
                url = "/channels/listSuper";
                break;
        }
        // The third argument is true only for subscribed channels; each page is parsed into a
        // ChannelListResponse.
        final JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE, url, flags == ChannelFlags.SUBSCRIBED,
            dataManager.getObjectMapper(), ChannelListResponse.class);
        request.addParam("includeDocs", "false");
        request.addParam("limit", 50);
        request.addParam("skip", offset);
        // Only SUPER lists send a position, and only when the location tracker has one.
        if (flags == ChannelFlags.SUPER) {
            final LatLong coord = DataManager.getInstance().getLocationTracker().getLatLong();
            if (coord != null) {
                request.addParam("latitude", Double.toString(coord.getLatitude()));
                request.addParam(
                    "longitude", Double.toString(coord.getLongitude()));
            }
        }
        request.setListener(listCallback);
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
