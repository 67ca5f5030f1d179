/*
 * Searches the overlay library page by page. doExecute sends a /augmentation/search request with
 * the search text, the type filter, limit and skip, and parses the reply as OverlaySearchResponse.
 * LibraryOverlaysListener then delivers its results list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class LibraryOverlaysAction extends DataManagerAction<List<Overlay>>
{

    private final String searchText;
    private final String augType;
    private final int limit;
    private final int skip;
    private final DownloadListener listener = new LibraryOverlaysListener(this);

    public LibraryOverlaysAction(String searchText, String augType, int limit,
            int skip, ActionListener<List<Overlay>> callback)
    {
        super(callback);
        this.searchText = searchText;
        this.augType = augType;
        this.limit = limit;
        this.skip = skip;
    }

    @Override
    protected final void doExecute()
    {
        JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE,
                "/augmentation/search", dataManager.getObjectMapper(),
                OverlaySearchResponse.class);
        if (searchText != null)
        {
            request.addParam("searchText", searchText);
        }
        // Only an empty type string leaves the filter out. A null type does not equal the empty
        // string, so it still reaches addParam, unlike searchText, which is skipped when null.
        if (!"".equals(augType))
        {
            request.addParam("augType", augType);
        }
        request.addParam("limit", limit);
        request.addParam("includeImages", "true");
        request.addParam("skip", skip);
        request.setListener(listener);
        request.setPriority(2);

        dataManager.getSessionManager().sendRequest(actionId, request);
    }

}
