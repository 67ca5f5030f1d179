package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.HelpTextAction;
import com.rentatix.rentatix.application.DataManager;

final class StartUrlFetchRunnable
    implements Runnable
{

    final CustomTrackingActivity activity;

    StartUrlFetchRunnable(CustomTrackingActivity customtrackingactivity)
    {
        activity = customtrackingactivity;
    }

    /**
     * Shows dialog 1 while HelpTextAction fetches a URL. helpTextAction holds the action until
     * UrlFetchCallback clears it.
     */
    public final void run()
    {
        activity.showDialog(1);
        UrlFetchCallback urlfetchcallback = new UrlFetchCallback(this);
        activity.helpTextAction = new HelpTextAction(urlfetchcallback);
        DataManager.getInstance().executeAction(activity.helpTextAction);
    }
}
