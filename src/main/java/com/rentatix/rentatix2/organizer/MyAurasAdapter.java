/*
 * Adapter and tap handler for the My Auras grid. Its list is rebuilt on every call from
 * MeActivity's channelsByMode and aurasByMode for the current myAurasMode, so positions follow
 * whatever those maps and the mode hold at that moment. setEditMode stores the flag and refreshes
 * the grid. getView marks cells as selected in edit mode, and onItemClick uses the same flag to
 * choose between delete prompts and showing an aura large.
 */
package com.rentatix.rentatix2.organizer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * My Auras' grid: the channels of the page shown, then their auras, each with its icon and name.
 * A tap shows an aura large; in edit mode a tap offers to delete the aura or channel.
 */
final class MyAurasAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final MeActivity activity;
    boolean editMode;

    MyAurasAdapter(MeActivity activity) {
        this.activity = activity;
    }

    final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Channels come first, then auras. For example, 2 channels and 3 auras give 5 items: positions
     * 0 and 1 are channels, 2 to 4 are auras. If the mode has no channel entry, the list is empty.
     */
    private List<Object> items() {
        List<Object> items = new ArrayList<Object>();
        if (activity.channelsByMode.containsKey(activity.myAurasMode)) {
            items.addAll(activity.channelsByMode.get(activity.myAurasMode));
            items.addAll(activity.aurasByMode.get(activity.myAurasMode));
        }
        return items;
    }

    @Override
    public final int getCount() {
        return items().size();
    }

    @Override
    public final Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so an id names an item only until the lists or the mode
        // change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        Object item = getItem(position);
        // Each icon is as wide as one column. For example, a 480-pixel grid with 4 columns gives
        // 120 by 120 icons; Math.max keeps the divisor at least 1 when the column count is 0 or
        // negative.
        int size = parent.getWidth() / Math.max(1, activity.myAurasGrid.getNumColumns());
        Bitmap icon;
        if (item instanceof Aura) {
            cell.setText(((Aura) item).getName());
            icon = ((Aura) item).getScaledIcon(size, size);
        } else {
            cell.setText(((Channel) item).getName());
            icon = ((Channel) item).getScaledIcon(size, size);
        }
        // The icon sits above the name; with no icon the top drawable is cleared.
        cell.setCompoundDrawablesWithIntrinsicBounds(null, icon == null ? null : new BitmapDrawable(activity.getResources(), icon), null, null);
        cell.setSelected(editMode);
        return cell;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = getItem(position);
        // In edit mode anything that is not an Aura is treated as a Channel. Outside edit mode, a
        // tap on a channel does nothing.
        if (editMode && item instanceof Aura) {
            MeActivity.confirmDeleteAura(activity, (Aura) item, position);
        } else if (editMode) {
            MeActivity.confirmDeleteChannel(activity, (Channel) item, position);
        } else if (item instanceof Aura) {
            MeActivity.showLargeAura(activity, (Aura) item);
        }
    }
}
