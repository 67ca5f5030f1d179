package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * Search mode includes selecting between searching all and searching by location
 *
 */
final class SearchModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The shared controller runtime
     */
    final FindActivity activity;

    /**
     * Constructs a toggle that selects a search mode
     * @param target the controller shared between actions
     */
    SearchModeToggleListener(FindActivity target) {
        this.activity = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle stops accepting taps; this listener never makes it clickable again.
        this.activity.locationToggle.setClickable(false);

        // Checked selects the location view, unchecked the all view.
        String mode = isChecked
                ? "findbylocationview" : "findallview";

        this.activity.searchController.setSearchView(mode);
    }
}
