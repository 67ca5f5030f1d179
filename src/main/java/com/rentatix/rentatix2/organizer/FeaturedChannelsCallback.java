package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.repository.ChannelListResult;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

import java.util.ArrayList;

/**
 * Callback handles featured channel requests
 */
final class FeaturedChannelsCallback implements ActionListener {

    /**
     * Shared ui controller runtime
     */
    final ExploreActivity activity;

    /**
     * Construct a callback around a runtime
     * @param target the shared runtime
     */
    FeaturedChannelsCallback(ExploreActivity target) {
        this.activity = target;
    }

    /**
     * Receive a action completes successfully
     *
     * @param action the completed action
     * @param result the featured channels result
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        // The result must be a ChannelListResult or this throws ClassCastException.
        ChannelListResult channelsResult =
                (ChannelListResult) result;
        this.activity.showGrid();
        this.activity.featuredLoadAction = null;
        this.activity.channelsById = channelsResult.getChannelsById();
        // With null or empty ids only the no-channels message is shown, and featuredObjects keeps
        // its previous value.
        if (channelsResult.getChannelIds() != null
                && channelsResult.getChannelIds().size() > 0) {
            this.activity.featuredObjects =
                    new ArrayList<BasicCouchObject>(channelsResult.getChannelIds().size());
            for (String id : channelsResult.getChannelIds()) {
                // Each object is built from its id alone, with the fixed revision "NoRev".
                BasicCouchObject bco = new BasicCouchObject(id, "NoRev");
                this.activity.featuredObjects.add(bco);
            }
            // featuredObjects is stored even when no adapter exists, but the grid is only filled
            // when one does.
            if (this.activity.gridAdapter != null) {
                GridModeData gmd
                        = this.activity.gridAdapter.getModeData(ExploreGridAdapter.GRID_MODE.FEATURED);
                gmd.replaceAll(this.activity.featuredObjects);
                gmd.commit();
            }
            this.activity.updateFeaturedFilterText();
        } else {
            this.activity.showLoadError(R.string.rentatix_explore_no_channels);
        }
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(activity).getParent()).onChildLoaded(activity);
    }

    /**
     * Receive notification that an action failed
     *
     * @param action the failed action
     * @param label  the error label with additional error information
     */
    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(activity).getParent()).onChildLoaded(activity);
        // The parent tab has already been told the child loaded, so it is notified on error as
        // well as on success.
        this.activity.showGrid();
        this.activity.featuredLoadAction = null;
        // An error shows a dialog rather than the empty-channels message.
        this.activity.showDialog(R.string.rentatix_error_dialog);
    }
}
