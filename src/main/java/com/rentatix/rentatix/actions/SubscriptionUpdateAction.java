/*
 * Changes channel subscriptions on the server and mirrors the change locally. doExecute sends one
 * GET to /channels/subscriptions with an addId parameter per added id and a removeId parameter per
 * removed id. SubscriptionUpdateListener then updates the repository flags and delivers null.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import java.util.HashSet;
import java.util.Set;

import obbenia.DownloadListener;
import obbenia.GetRequest;

public class SubscriptionUpdateAction extends DataManagerAction<Void>
{

    Set<String> addIds;
    Set<String> removeIds;
    DownloadListener listener = new SubscriptionUpdateListener(this);

    public SubscriptionUpdateAction(final Set<String> addChannelIds,
            final Set<String> removeChannelIds)
    {
        this(addChannelIds, removeChannelIds, (byte) 0);
    }

    private SubscriptionUpdateAction(Set<String> addChannelIds,
            Set<String> removeChannelIds, byte flag)
    {
        super(null);
        // Null sets become empty sets, so doExecute() and SubscriptionUpdateListener can iterate without
        // null checks.
        addIds = addChannelIds == null ? new HashSet<String>()
                : addChannelIds;
        removeIds = removeChannelIds == null ? new HashSet<String>()
                : removeChannelIds;
    }

    @Override
    protected final void doExecute()
    {
        GetRequest request = new GetRequest(ServerType.PHONE,
                "/channels/subscriptions");
        // Repeated parameters carry several ids: adds {a, b} and removes {c} send addId twice and
        // removeId once. The order follows the set's iteration, which a HashSet does not fix.
        for (String addId : addIds)
        {
            request.addParam("addId", addId);
        }
        for (String id : removeIds)
        {
            request.addParam("removeId", id);
        }
        request.setListener(listener);
        request.setPriority(1);

        dataManager.getSessionManager().sendRequest(actionId, request);
    }

}
