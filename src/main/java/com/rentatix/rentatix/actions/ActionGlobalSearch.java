/*
 * Runs a global search, then fills in channel names on aura hits. doExecute posts /search/global
 * for one page, and GlobalSearchCallback handles the reply. results, channelNames and
 * pendingChannelIds are package-visible and never filled in this class, so fetchNextChannel
 * depends on them being set first. fetchNextChannel requests one channel at a time through
 * /channels/get with a GlobalSearchNameCallback. Once no ids remain, it names the auras and
 * delivers results. GlobalSearchObject is the JSON shape of one hit and converts to an Aura or a
 * Channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ActionGlobalSearch extends DataManagerAction<List<Object>>
{
    String searchText;
    private final int skip;
    private final int limit;

    List<Object> results;
    Map<String, String> channelNames;
    Set<String> pendingChannelIds;

    public ActionGlobalSearch(String searchText, int skip, ActionListener<List<Object>> finishedCallback)
    {
        super(finishedCallback);
        this.searchText = searchText;
        this.skip = skip;
        // The page size is fixed at 20 whatever the caller wants; skip is passed through
        // unchanged.
        this.limit = 20;
    }

    private final DownloadListener searchCallback = new GlobalSearchCallback(this);

    // Looks up the next pending channel; once none are left, sets the channel names on the auras and delivers the results
    void fetchNextChannel()
    {
        // A null set is treated like an empty one and goes straight to delivery.
        if (pendingChannelIds != null && !pendingChannelIds.isEmpty())
        {
            Iterator<String> iterator = pendingChannelIds.iterator();
            // Set iteration gives no fixed order, so whichever id comes first is taken.
            String channelId = iterator.next();
            // The id is removed before its request is sent, so the next call here moves on to a
            // different id. Three pending ids take three calls with requests, and the fourth call
            // delivers.
            iterator.remove();
            GlobalSearchNameCallback channelCallback = new GlobalSearchNameCallback(this);
            JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/channels/get", false, dataManager.getObjectMapper(), AuraGroupInfo.class);
            request.addParam("id", channelId);
            request.setListener(channelCallback);
            request.setPriority(2);
            dataManager.getSessionManager().sendRequest(actionId, request);
        }
        else
        {
            // Only Aura results are changed; Channel results pass through as they are.
            for (Object result : results)
            {
                if (result instanceof Aura)
                {
                    ((Aura) result).setChannelName(channelNames.get(((Aura) result).getChannelId()));
                }
            }
            deliverResult(results);
        }
    }

    @Override
    protected final void doExecute()
    {
        JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/search/global", dataManager.getObjectMapper(), GlobalSearchResponse.class);
        request.addParam("searchText", searchText);
        request.addParam("type", "all");
        request.addParam("includeDocs", true);
        request.addParam("includeImages", true);
        request.addParam("limit", limit);
        request.addParam("skip", skip);
        request.setListener(searchCallback);
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }

    /**
     * Public fields bound by name through the annotations; the private constructor leaves creation
     * to the JSON mapper.
     */
    static class GlobalSearchObject extends ApiResponse
    {
        @JsonProperty("id")
        public String id;

        @JsonProperty("name")
        public String name;

        @JsonProperty("channelId")
        public String channelId;

        @JsonProperty("username")
        public String username;

        @JsonProperty("rev")
        public String rev;

        @JsonProperty("triggerId")
        public String triggerId;

        @JsonProperty("imageData")
        public String imageData;

        @JsonProperty("latitude")
        public Double latitude;

        @JsonProperty("longitude")
        public Double longitude;

        private GlobalSearchObject()
        {
        }

        /**
         * Ignores username; toChannel in turn ignores channelId, triggerId, latitude and
         * longitude.
         */
        public final Aura toAura()
        {
            return new Aura(id, rev, name, imageData, latitude, longitude, triggerId, channelId);
        }

        public final Channel toChannel()
        {
            return new Channel(id, rev, name, imageData, username);
        }
    }
}
