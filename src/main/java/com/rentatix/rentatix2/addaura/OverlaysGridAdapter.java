/*
 * Adapter and click listener for the overlays grid. It reads the activity's overlays list live
 * instead of keeping a copy, so any change to that list needs notifyDataSetChanged. Each cell is a
 * centred TextView with the name, and the picture above it.
 */
package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentatix.rentatix.addaura.Overlay;

/**
 * The overlays grid: each overlay's picture and name. A tap shows its details, or in edit mode
 * offers to delete it.
 */
final class OverlaysGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final OverlaysActivity activity;

    OverlaysGridAdapter(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list reads as an empty grid until the first page arrives.
        return activity.overlays == null ? 0 : activity.overlays.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.overlays.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so ids shift when an overlay is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        Overlay overlay = activity.overlays.get(position);
        cell.setText(overlay.getName());
        Bitmap image = overlay.getImage();
        cell.setCompoundDrawablesWithIntrinsicBounds(null, image == null ? null : new BitmapDrawable(activity.getResources(), image), null, null);
        // While edit mode is on, every cell is drawn as selected.
        cell.setSelected(activity.editMode);
        return cell;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Overlay overlay = activity.overlays.get(position);
        if (activity.editMode) {
            activity.confirmDeleteOverlay(overlay);
        } else {
            // The tapped overlay is stored in detailsOverlay before dialog 1002 is shown.
            activity.detailsOverlay = overlay;
            activity.showDialog(1002);
        }
    }
}
