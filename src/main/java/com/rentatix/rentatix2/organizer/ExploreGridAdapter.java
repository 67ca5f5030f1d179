package com.rentatix.rentatix2.organizer;

import android.widget.BaseAdapter;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix2.views.RefreshableGridView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The explore grid's items, one list per mode; the grid shows the current mode's list. Changes
 * go through GridModeData, whose commit notifies the grid when its mode is showing.
 */
public abstract class ExploreGridAdapter extends BaseAdapter {

    public enum GRID_MODE {
        AURAS,
        FEATURED,
        VIEWED
    }

    final Map<GRID_MODE, List<BasicCouchObject>> dataByMode = new EnumMap<GRID_MODE, List<BasicCouchObject>>(GRID_MODE.class);

    GRID_MODE currentMode = GRID_MODE.AURAS;

    RefreshableGridView refreshListener;

    ExploreGridAdapter() {
        for (GRID_MODE mode : GRID_MODE.values()) {
            dataByMode.put(mode, new ArrayList<BasicCouchObject>());
        }
    }

    public final GridModeData getModeData(GRID_MODE mode) {
        return new GridModeData(this, mode, (byte) 0);
    }

    public final GRID_MODE getMode() {
        return currentMode;
    }

    public final void setMode(GRID_MODE mode) {
        currentMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Drops every mode's items; the activity loads them again when it resumes.
     */
    public final void pause() {
        for (List<BasicCouchObject> items : dataByMode.values()) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return dataByMode.get(currentMode).size();
    }

    @Override
    public final BasicCouchObject getItem(int position) {
        return dataByMode.get(currentMode).get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
