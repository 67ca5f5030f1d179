/*
 * Handles the /augmentation/remove reply parsed as a list of CouchOkResponse. If the first entry
 * is ok, it removes that id from the tracker and delivers it. Otherwise it fails with an error
 * resource.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.CouchOkResponse;
import com.rentatix.rentatix.R;

import java.util.Collections;
import java.util.List;

import obbenia.DownloadListener;

final class DeleteOverlayCallback implements DownloadListener
{
    final ActionDeleteOverlay action;

    DeleteOverlayCallback(ActionDeleteOverlay action)
    {
        this.action = action;
    }


    @Override
    public final void onResult(Object result)
    {
        // A null reply fails with the generic action error instead of the overlay-specific one.
        if (result == null)
        {
            action.failWithResource(R.string.rentatix_actionError);
            return;
        }

        // Only the first entry is checked; an empty list or a first entry that is not ok fails
        // with the overlay delete error.
        if (((List<CouchOkResponse>) result).size() > 0
                && ((List<CouchOkResponse>) result).get(0).isOk())
        {

            // The id is passed as a one-element set in the third argument, with the other three
            // null.
            action.dataManager.getTracker().update(null, null, Collections.singleton(((List<CouchOkResponse>) result).get(0).getId()), null);
            action.deliverResult(((List<CouchOkResponse>) result).get(0).getId());
        }
        else
        {
            action.failWithResource(R.string.rentatix_error_unable_to_delete_overlay);
        }
    }


    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }
}
