package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AuraSortResult;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.ArrayList;

/**
 * Handles the result of loading the sorted auras
 */
final class AurasResultCallback implements ActionListener {

    /**
     * Shared activity runtime
     */
    final ExploreActivity activity;

    /**
     * Construct a listener for the auras result
     * @param activity the shared ui runtime
     */
    AurasResultCallback(ExploreActivity activity) {
        this.activity = activity;
    }

    /**
     * Receive a action completes successfully
     *
     * @param action the completed action
     * @param result the sorted auras result
     */
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        // The result must be an AuraSortResult; any other type throws ClassCastException here.
        AuraSortResult sortResult = (AuraSortResult) result;

        activity.aurasLoadAction = null;
        activity.showGrid();
        activity.aurasById = sortResult.auraMap;
        GridModeData gridModeData
                = this.activity.gridAdapter.getModeData(ExploreGridAdapter.GRID_MODE.AURAS);
        // A null or empty list still fills the grid, using a single placeholder entry so the grid
        // is never blank.
        if (sortResult.auras != null && sortResult.auras.size() > 0) {
            if (this.activity.gridAdapter != null) {
                // The list is copied, so aurasList does not share the result's list.
                activity.aurasList = new ArrayList<BasicCouchObject>(sortResult.auras);
                gridModeData.replaceAll(activity.aurasList);
            }
        } else {
            // Capacity 1 because the list holds only the placeholder.
            activity.aurasList = new ArrayList<BasicCouchObject>(1);
            activity.aurasList.add(ExploreActivity.NO_AURAS_PLACEHOLDER);
            gridModeData.replaceAll(activity.aurasList);

            activity.showLoadError(R.string.rentatix_explore_no_auras);
        }
        // Commit runs after both branches so the adapter sees the replaceAll.
        gridModeData.commit();
        activity.updateAurasFilterText();
    }

    /**
     * Receive notification that an action failed
     *
     * @param action the failed action
     * @param label  the error label with additional error information
     */
    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        // On error aurasList and aurasById keep their previous contents; only the grid and the
        // no-auras message change.
        activity.aurasLoadAction = null;
        activity.showGrid();
        activity.showLoadError(R.string.rentatix_explore_no_auras);
    }
}
