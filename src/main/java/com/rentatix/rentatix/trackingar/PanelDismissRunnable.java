/*
 * Dismisses the activity's info popup when TrackerEventRouter posts it to the UI thread.
 */
package com.rentatix.rentatix.trackingar;

final class PanelDismissRunnable
        implements Runnable
{
    final TrackerEventRouter owner;


    PanelDismissRunnable(TrackerEventRouter paramEventParser)
    {
        this.owner = paramEventParser;
    }

    public final void run()
    {
        // The popup may not exist; null means there is nothing to dismiss.
        if (this.owner.activity.infoPopup != null) {
            this.owner.activity.infoPopup.dismiss();
        }
    }
}
