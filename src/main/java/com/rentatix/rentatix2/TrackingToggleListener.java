/*
 * On each toggle, asks the activity's main view to refresh tracking and then stores the new
 * checked state through TrackingSettings.setEnabled, so the refresh runs before the setting
 * changes.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

import com.rentatix.rentatix.trackingar.TrackingSettings;

final class TrackingToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final CustomTrackingActivity activity;

    TrackingToggleListener(CustomTrackingActivity customaractivity)
    {
        activity = customaractivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.mainView.refreshTracking();
        TrackingSettings.setEnabled(flag);

    }
}
