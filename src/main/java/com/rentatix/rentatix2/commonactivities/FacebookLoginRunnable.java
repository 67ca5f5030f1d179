/*
 * Deferred step that runs after a Facebook login opens the session: it calls share(false, true) on
 * the callback's activity, either at once or from the paused activity's pending queue.
 */
package com.rentatix.rentatix2.commonactivities;

final class FacebookLoginRunnable implements Runnable
{
    final FacebookSessionCallback callback;

    FacebookLoginRunnable(final FacebookSessionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.share(false, true);
    }
}
