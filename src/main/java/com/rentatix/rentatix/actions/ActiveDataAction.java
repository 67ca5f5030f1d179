/*
 * Requests active data around an optional location from the phone server, and tells the server
 * which objects the client tracks as added, removed or updated, each with its revision. The
 * constructor takes the three lists from a BasicCouchObjectLists along with the caller's limit.
 * doExecute then builds one JSON request from the location, the flags and those lists, and sends
 * it under this action's id. The reply comes back through ActiveDataListener, which hands a parsed
 * ActiveDataResult to deliverResult or an error code to failWithResource.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.BasicCouchObjectLists;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ActiveDataResult;

import java.util.List;

public class ActiveDataAction
extends DataManagerAction<ActiveDataResult> {
    /**
     * The three lists are the same list objects held by the BasicCouchObjectLists passed in. They
     * are read only when doExecute runs, so entries added before then are sent.
     */
    final List<BasicCouchObject> added;
    /**
     * May be null, and setLocation can replace it before execution. When it is null, no latitude,
     * longitude or distance is sent.
     */
    LatLong location;
    final List<BasicCouchObject> removed;
    final List<BasicCouchObject> updated;
    final int limit;
    /**
     * Request flags: docs and overlays start on, thumbnails start off.
     */
    private boolean includeDocs;
    private boolean includeOverlays;
    private boolean includeThumbnails;
    /**
     * Built once in the constructor and attached to the request that doExecute sends.
     */
    private final DownloadListener listener;

    public ActiveDataAction(LatLong latLong, BasicCouchObjectLists basicCouchObjectLists, int limit, ActionListener<ActiveDataResult> actionListener) {
        super(actionListener);
        this.includeDocs = true;
        this.includeOverlays = true;
        this.includeThumbnails = false;
        this.listener = new ActiveDataListener(this);
        this.added = basicCouchObjectLists.added;
        this.location = latLong;
        this.removed = basicCouchObjectLists.removed;
        this.updated = basicCouchObjectLists.updated;
        this.limit = limit;
    }

    public final void enableDocs() {
        this.includeDocs = true;
    }

    public final void enableOverlays() {
        this.includeOverlays = true;
    }

    public final void disableThumbnails() {
        this.includeThumbnails = false;
    }

    public final void setLocation(LatLong location) {
        this.location = location;
    }

    @Override
    protected long getLoginWait() {
        // This action waits 60000 ms, one minute, as its login wait.
        return 60000L;
    }

    @Override
    protected final void doExecute() {
        // ActiveDataResult.class tells the request which type the object mapper should build from
        // the JSON reply.
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/phone/activeData", this.dataManager.getObjectMapper(), ActiveDataResult.class, null);
        if (this.location != null) {
            // Coordinates go out as Double.toString text, for example 51.5 becomes "51.5".
            jsonDownloadRequest.addParam("latitude", Double.toString(this.location.getLatitude()));
            jsonDownloadRequest.addParam("longitude", Double.toString(this.location.getLongitude()));
            // The search distance is fixed at 0.005 whatever the caller passes.
            jsonDownloadRequest.addParam("distance", 0.005);
        }
        jsonDownloadRequest.addParam("limit", this.limit);
        jsonDownloadRequest.addParam("includeWorlds", true);
        jsonDownloadRequest.addParam("includeDocs", this.includeDocs);
        jsonDownloadRequest.addParam("includeThumbnails", this.includeThumbnails);
        jsonDownloadRequest.addParam("includeModelData", true);
        jsonDownloadRequest.addParam("includeOverlays", this.includeOverlays);
        // Sent as the negation of AppConfig.excludeSupers, so supers are asked for unless that
        // setting is true.
        jsonDownloadRequest.addParam("includeSupers", !AppConfig.excludeSupers);
        // Each known object is sent with its revision, keyed by a list prefix and its id
        for (BasicCouchObject basicCouchObject : this.added) {
            // For example, an added object with id abc and revision 2-x becomes parameter
            // a_abc=2-x. Removed objects use the prefix t_ and updated ones use o_.
            jsonDownloadRequest.addParam(String.format("a_%1$s", basicCouchObject.getId()), basicCouchObject.getRev());
        }
        for (BasicCouchObject basicCouchObject : this.removed) {
            jsonDownloadRequest.addParam(String.format("t_%1$s", basicCouchObject.getId()), basicCouchObject.getRev());
        }
        for (BasicCouchObject basicCouchObject : this.updated) {
            jsonDownloadRequest.addParam(String.format("o_%1$s", basicCouchObject.getId()), basicCouchObject.getRev());
        }
        jsonDownloadRequest.setListener(this.listener);
        // Priority 4. The other actions here use 1, 2 or 5.
        jsonDownloadRequest.setPriority(4);
        this.dataManager.getSessionManager().sendRequest(this.actionId, jsonDownloadRequest);
    }
}
