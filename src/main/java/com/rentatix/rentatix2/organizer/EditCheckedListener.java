package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * The edit toggle: while checked, a tap on one of the user's auras or channels offers to delete it.
 */
final class EditCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MeActivity activity;

    EditCheckedListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MyAurasAdapter adapter = (MyAurasAdapter) activity.myAurasGrid.getAdapter();
        if (adapter != null) {
            adapter.setEditMode(isChecked);
        }
    }
}
