package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * A kind filter of the library: checking it unchecks the others and shows that kind.
 */
final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;
    final int buttonId;
    final String filter;

    FilterToggleListener(OverlaysActivity activity, int buttonId, String filter) {
        this.activity = activity;
        this.buttonId = buttonId;
        this.filter = filter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.uncheckOtherFilters(buttonId);
            activity.searchQuery = filter;
            activity.loadOverlays();
        }
    }
}
