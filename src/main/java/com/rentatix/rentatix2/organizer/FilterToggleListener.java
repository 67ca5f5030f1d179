package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * When a selection fires, set which group is visible to the filter.
 */
final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Configuration shared for the purpose of a filter change
     */
    final FindResultsAdapter adapter;

    /**
     * The id of the toggle this listener is bound to
     */
    final int filterId;

    /**
     * The filter mode to show
     */
    final int filterMode;

    /**
     * Construct a listener to respond to certain filter events.
     *
     * @param target the data connected to the filter adapter
     * @param newId the new filter identifier
     * @param newMode the filter mode to set
     */
    FilterToggleListener(FindResultsAdapter target, int newId, int newMode) {
        adapter = target;
        filterId = newId;
        filterMode = newMode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While suppressed, an uncheck is undone, so one filter always stays selected. While not
        // suppressed, an uncheck passes silently.
        if (!isChecked && adapter.suppressFilterEvents) {
            // never uncheck the current filter
            ((ToggleButton) buttonView).setChecked(true);
        } else if (isChecked) {
            // Suppression is lifted so the unchecks made by uncheckOthers are not reverted.
            adapter.suppressFilterEvents = false;
            FindResultsAdapter.access$1600(adapter, filterId);
            adapter.suppressFilterEvents = true;
            // The mode changes after the toggles settle, and the notify then recomputes the count
            // and the empty text.
            adapter.filterMode = filterMode;
            adapter.notifyDataSetChanged();
        }
    }
}
