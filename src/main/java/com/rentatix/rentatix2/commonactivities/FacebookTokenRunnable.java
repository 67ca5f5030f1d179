/*
 * Deferred step run after a permission request updates the session token: it calls share(false,
 * false) on the callback's activity, either at once or from the paused queue.
 */
package com.rentatix.rentatix2.commonactivities;

final class FacebookTokenRunnable implements Runnable
{
    final FacebookSessionCallback callback;

    FacebookTokenRunnable(final FacebookSessionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.share(false, false);
    }
}
