/*
 * Supplies the explore grid's cell views over the mode lists kept by ExploreGridAdapter. The
 * constructor attaches it to the grid as both adapter and recycler listener. getView inflates or
 * reuses a cell, tags it, and passes it wrapped in a TaggedGridCell to ExploreActivity for
 * binding. Cells moved off screen are recycled.
 */
package com.rentatix.rentatix2.organizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.FixedViewGridCell;
import com.rentatix.rentatix2.views.RefreshableGridView;

/**
 * The explore grid's cells: channel cells in the featured mode, aura cells otherwise, each tagged
 * with its item's id and bound by the activity.
 */
final class ExploreActivityGridAdapter extends ExploreGridAdapter implements AbsListView.RecyclerListener {

    final ExploreActivity activity;

    ExploreActivityGridAdapter(ExploreActivity activity, GridView grid) {
        this.activity = activity;
        // Only a RefreshableGridView becomes the inherited refreshListener; with any other grid
        // that field stays null.
        if (grid instanceof RefreshableGridView) {
            refreshListener = (RefreshableGridView) grid;
        }
        grid.setRecyclerListener(this);
        grid.setAdapter(this);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the aura layout and type 1 the channel layout. Because of this, the grid only
        // offers getView a recycled cell inflated from the same layout, and the cast and rebinding
        // below stay valid after a mode switch.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return currentMode == GRID_MODE.FEATURED ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean channel = currentMode == GRID_MODE.FEATURED;
        FixedViewGridCell cell = (FixedViewGridCell) convertView;
        if (cell == null) {
            cell = (FixedViewGridCell) LayoutInflater.from(parent.getContext()).inflate(channel
                    ? R.layout.rentatix_channel_fixed_grid_view : R.layout.rentatix_aura_fixed_grid_view, parent, false);
        }
        BasicCouchObject item = getItem(position);
        cell.setTag(item.getId());
        TaggedGridCell tagged = new TaggedGridCell(cell, (byte) 0);
        if (channel) {
            activity.bindChannelCell(item, tagged);
        } else {
            activity.bindObjectCell(item, tagged);
        }
        return cell;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ((FixedViewGridCell) view).recycle();
    }
}
