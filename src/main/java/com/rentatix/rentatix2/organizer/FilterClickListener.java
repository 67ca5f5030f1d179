/*
 * Makes the tapped filter the only checked one, then switches the explore grid to that filter's
 * mode through setGridMode.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.ToggleButton;

/**
 * A filter button shows its mode in the explore grid; the other filter buttons are unchecked.
 */
final class FilterClickListener implements View.OnClickListener {

    final ExploreActivity activity;
    final int buttonId;
    final ExploreGridAdapter.GRID_MODE mode;

    FilterClickListener(ExploreActivity activity, int buttonId, ExploreGridAdapter.GRID_MODE mode) {
        this.activity = activity;
        this.buttonId = buttonId;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < activity.filterLayout.getChildCount(); i++) {
            // Every child of filterLayout is cast to ToggleButton. The one whose id is buttonId is
            // set checked, even if the tap itself had just unchecked it.
            View button = activity.filterLayout.getChildAt(i);
            ((ToggleButton) button).setChecked(button.getId() == buttonId);
        }
        activity.setGridMode(mode);
    }
}
