/*
 * Handles each page the overlay load returns. The first page after overlays is null creates the
 * list, and in library mode it is cached; later pages are appended. The adapter is made only once
 * and also serves as the click listener. Both outcomes clear overlayAction and the loading flag,
 * which ScrollListener checks before it asks for another page.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of overlays came: the first fills the grid (and the cache), later ones add to it. Among
 * the user's own overlays the edit toggle shows once there are some.
 */
final class OverlayLoadCallback implements ActionListener<List<Overlay>> {
    final OverlaysActivity activity;

    OverlayLoadCallback(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<List<Overlay>> action, List<Overlay> loaded) {
        activity.overlayAction = null;
        activity.loading = false;
        // A null page counts as empty, so with no earlier overlays the empty state shows.
        if (loaded == null) {
            loaded = new ArrayList<Overlay>();
        }
        if (activity.overlays == null) {
            activity.overlays = new ArrayList<Overlay>(loaded);
            // Only the first library page is cached; appended pages are not.
            if (activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) {
                activity.cacheOverlays(loaded);
            }
        } else {
            activity.overlays.addAll(loaded);
        }
        if (activity.gridView.getAdapter() == null) {
            OverlaysGridAdapter adapter = new OverlaysGridAdapter(activity);
            activity.gridView.setAdapter(adapter);
            activity.gridView.setOnItemClickListener(adapter);
        }
        boolean empty = activity.overlays.isEmpty();
        // The edit button is only for the user's own overlays, and it is hidden when there are
        // none to edit.
        activity.myOverlaysBar.findViewById(R.id.rentatix_overlays_edit_button).setVisibility(
                activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.MY && !empty ? View.VISIBLE : View.GONE);
        if (empty) {
            activity.showEmptyState();
            activity.gridView.setVisibility(View.GONE);
        } else {
            activity.hideLoading();
            activity.gridView.setVisibility(View.VISIBLE);
        }
        ((OverlaysGridAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onError(DataManagerAction<List<Overlay>> action, LocalizedLabel label) {
        activity.overlayAction = null;
        activity.loading = false;
        activity.showEmptyState();
        activity.showDialog(R.string.rentatix_overlayLoadingError);
    }
}
