package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the list of ids to explore.
 */
final class ExploreListCallback implements ActionListener {

    /**
     * The shared ui runtime used to create this callback
     */
    final ExploreActivity activity;

    /**
     * Constructs a callback around a shared runtime
     *
     * @param activity the shared runtime
     */
    ExploreListCallback(ExploreActivity activity) {
        this.activity = activity;
    }

    /**
     * Callback for exploreList method.
     *
     * @param action the action that succeeded
     * @param result the result of the action
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        // Unchecked cast: the result must be a List of String ids, and element types are not
        // checked here.
        List<String> channelIDs = (List<String>) result;
        activity.channelLoadAction = null;
        activity.showGrid();
        // The retry counts start empty for each new id list. The pending ids are the result list
        // itself, not a copy.
        activity.retryCounts = new HashMap<String, Integer>();
        activity.pendingAuraIds = channelIDs;
    }

    /**
     * Callback for exploreList method, error condition.
     *
     * @param action the action that failed
     * @param label the error label associated with the failure
     */
    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        // On error the pending ids and retry counts are left as they were.
        activity.channelLoadAction = null;
        activity.showGrid();
    }
}
