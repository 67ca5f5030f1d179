/*
 * Fetches the rating of one aura from the phone server's /aura/getRating endpoint.
 * AuraRatingListener then forwards the score and liked flag to the repository's loadPages, with an
 * ActionCallback that wraps this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class CacheLookupRequest extends DataManagerAction<Integer>
{
    private final DownloadListener listener = new AuraRatingListener(this);
    final String auraId;

    public CacheLookupRequest(final String auraId, final ActionListener<Integer> callback)
    {
        super(callback);
        this.auraId = auraId;
    }

    @Override
    protected final void doExecute()
    {
        // The reply is parsed with the data manager's ObjectMapper into AuraRatingResponse, the
        // type AuraRatingListener casts to.
        JsonDownloadRequest request = new JsonDownloadRequest(
                ServerType.PHONE, "/aura/getRating", false,
                dataManager.getObjectMapper(), AuraRatingResponse.class);
        request.addParam("id", auraId);
        request.setListener(listener);
        request.setPriority(4);

        dataManager.getSessionManager().sendRequest(actionId, request);
    }

}
