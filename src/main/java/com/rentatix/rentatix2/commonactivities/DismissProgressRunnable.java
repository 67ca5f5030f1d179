/*
 * Wraps the activity's static progress dismissal in a Runnable, so it can be posted or queued and
 * run later.
 */
package com.rentatix.rentatix2.commonactivities;

final class DismissProgressRunnable implements Runnable
{
    final SocialShareActivity activity;

    DismissProgressRunnable(final SocialShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SocialShareActivity.dismissProgress(activity);
    }
}
