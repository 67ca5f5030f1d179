package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the viewed items of the explore activity
 *
 */
final class ViewedItemsCallback implements ActionListener {

    /**
     * Activity that constructed this
     */
    final ExploreActivity activity;

    /**
     * Construct a callback around a runtime
     * @param target the shared runtime
     */
    ViewedItemsCallback(ExploreActivity target) {
        this.activity = target;
    }


    /**
     * Handle the response to a background actions
     * @param action the completed action
     * @param result the action results
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        // Unchecked cast: the result must be a List of String ids.
        List<String> viewedIDs = (List<String>) result;
        this.activity.showGrid();
        this.activity.viewedLoadAction = null;
        // With null or empty ids only the no-views message is shown, and viewedObjects keeps its
        // previous value.
        if (viewedIDs != null && viewedIDs.size() > 0) {
            this.activity.viewedObjects =
                    new ArrayList<BasicCouchObject>(viewedIDs.size());
            for (String id : viewedIDs) {
                // Each object is built from its id alone, with the fixed revision "NoRev".
                BasicCouchObject bco = new BasicCouchObject(id, "NoRev");
                this.activity.viewedObjects.add(bco);
            }
            // viewedObjects is stored even without an adapter; the grid is only updated when one
            // exists.
            if (this.activity.gridAdapter != null) {
                GridModeData gmd
                        = this.activity.gridAdapter.getModeData(ExploreGridAdapter.GRID_MODE.VIEWED);
                gmd.replaceAll(this.activity.viewedObjects);
                gmd.commit();
            }
        } else {
            this.activity.showLoadError(R.string.rentatix_explore_no_views);
        }
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(activity).getParent()).onChildLoaded(activity);
    }


    /**
     * Handle a error in background processing
     * @param action the action that failed
     * @param label the detailed reason for failure
     */
    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        // An error shows the same message as an empty result. The parent tab is still notified so
        // its loading completes.
        this.activity.showGrid();
        this.activity.viewedLoadAction = null;
        this.activity.showLoadError(R.string.rentatix_explore_no_views);
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(activity).getParent()).onChildLoaded(activity);
    }
}
