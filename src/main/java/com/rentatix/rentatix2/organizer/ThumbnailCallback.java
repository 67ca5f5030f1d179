/*
 * Listens to the load of one trigger thumbnail for an explore cell. Either outcome removes the
 * action's user data from the activity's trackerActions when that collection exists. Only success
 * passes the bytes to the cell; an error leaves the cell's image as it was.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Shows a loaded trigger thumbnail on its explore cell.
 */
final class ThumbnailCallback implements ActionListener<byte[]> {

    final ExploreActivity activity;
    final TaggedGridCell cell;

    ThumbnailCallback(ExploreActivity activity, TaggedGridCell cell) {
        this.activity = activity;
        this.cell = cell;
    }

    @Override
    public void onSuccess(DataManagerAction<byte[]> action, byte[] thumbnail) {
        if (activity.trackerActions != null) {
            activity.trackerActions.remove(action.getUserData());
        }
        cell.setImage(thumbnail);
    }

    @Override
    public void onError(DataManagerAction<byte[]> action, LocalizedLabel label) {
        if (activity.trackerActions != null) {
            activity.trackerActions.remove(action.getUserData());
        }
    }
}
