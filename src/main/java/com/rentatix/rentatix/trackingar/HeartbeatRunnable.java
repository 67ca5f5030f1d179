/*
 * Sends a BrowseEvent through the DataManager, then schedules itself again on the activity's
 * handler, so a single post starts a repeating report.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.BrowseEvent;
import com.rentatix.rentatix.application.DataManager;

final class HeartbeatRunnable
        implements Runnable
{
    final MainActivity activity;


    HeartbeatRunnable(MainActivity paramMainActivity)
    {
        this.activity = paramMainActivity;
    }

    public final void run()
    {
        BrowseEvent activeTime = new BrowseEvent();
        DataManager.getInstance().executeAction(activeTime);

        // The delay is 60000 ms, so each report comes one minute after the previous one.
        this.activity.handler.postDelayed(this, 60000L);
    }
}
