/*
 * Sets the activity's organizerButton back to clickable each time it runs.
 */
package com.rentatix.rentatix2;

final class EnableClickRunnable
    implements Runnable
{

    final CustomTrackingActivity activity;

    EnableClickRunnable(CustomTrackingActivity customtrackingactivity)
    {
        activity = customtrackingactivity;
    }

    public final void run()
    {
        activity.organizerButton.setClickable(true);
    }
}
