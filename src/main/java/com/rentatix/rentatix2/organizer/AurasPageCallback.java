package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Perform a procedure once a chunk of results are received
 */
final class AurasPageCallback implements ActionListener {

    /**
     * Shared activity runtime
     */
    final ExploreActivity activity;

    /**
     * Where needed results reside in the pending map
     */
    final String key;

    /**
     * The previous count of results
     */
    final int baseCount;

    /**
     * Get a callback object to update the "next" set of results in the background
     *
     * @param theActivity the shared result handler
     * @param channelID the channel to return
     * @param originalCount the previous count of results
     */
    AurasPageCallback(ExploreActivity theActivity, String channelID, int originalCount) {
        activity = theActivity;
        key = channelID;
        baseCount = originalCount;
    }

    /**
     * Update result sizes and display an additional set of the results
     *
     * @param action the completed action
     * @param result the action's list of data
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        List<BasicCouchObject> auras = (List<BasicCouchObject>) result;
        // The action's entry is dropped on both success and error, so finished actions never stay
        // tracked.
        activity.channelImageActions.remove(action.getUserData());

        // A null page only untracks the action. The count, the pending ids and the grid stay
        // unchanged, and loadNextPendingChannel is not called.
        if (auras != null) {
            // The count grows by this page's size: a base of 48 plus a page of 24 stores 72.
            activity.retryCounts.put(key, baseCount + auras.size());
            List<BasicCouchObject> uniques = new ArrayList<BasicCouchObject>(auras.size());

            // Only auras not already in aurasList are kept; the check uses equals.
            for (BasicCouchObject elem : auras) {
                if (!activity.aurasList.contains(elem)) {
                    uniques.add(elem);
                }
            }

            if (activity.fallbackAuras == null) {
                activity.fallbackAuras = new ArrayList<BasicCouchObject>();
            }
            activity.fallbackAuras.addAll(uniques);

            if (activity.gridAdapter != null) {
                GridModeData gridModeData = activity.gridAdapter
                        .getModeData(ExploreGridAdapter.GRID_MODE.AURAS);
                // The placeholder is removed once real auras arrive, so it never sits beside them.
                gridModeData.remove(ExploreActivity.NO_AURAS_PLACEHOLDER);
                // replaceAll removes and then appends, so these auras end up at the end of the
                // grid.
                gridModeData.replaceAll(uniques);
                gridModeData.commit();
            }
            activity.updateAurasFilterText();

            // The page size is 24. Any other size, such as 23, drops the key.
            if (auras.size() != 24) {
                // only keep the key pending while full pages of results come back
                activity.pendingAuraIds.remove(key);
            }

            // Runs after every non-null page, including the last one.
            activity.loadNextPendingChannel();
        }
    }

    /**
     * Handle an error
     *
     * @param action the action that failed
     * @param label the error label associated with the error
     */
    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        activity.channelImageActions.remove(action.getUserData());
        activity.loadNextPendingChannel();
    }

}
