/*
 * Reacts to Facebook session state changes during sharing. An exception ends the flow. A user
 * cancel finishes the activity. Any other failure clears the session token, dismisses progress
 * dialog 1, and shows a login or share error depending on loginPending. When the session is open,
 * the pending-login or pending-permission flag picks which share step to run. That step runs at
 * once, or is queued in pendingActions while the activity is paused.
 */
package com.rentatix.rentatix2.commonactivities;

import com.rentatix.rentatix.R;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback
{
    final SocialShareActivity activity;

    FacebookSessionCallback(final SocialShareActivity context)
    {
        this.activity = context;
    }

    @Override
    public final void call(final Session session, final SessionState state, final Exception exception)
    {
        if (exception != null)
        {
            exception.getMessage();
            if ((exception instanceof FacebookOperationCanceledException))
            {
                activity.finish();
            }
            else
            {
                if (Session.getActiveSession() != null)
                {
                    Session.getActiveSession().closeAndClearTokenInformation();
                }
                try
                {
                    // dismissDialog throws IllegalArgumentException when dialog 1 was never shown;
                    // the catch ignores that case.
                    if ((!activity.isFinishing()) && (!activity.paused))
                    {
                        activity.dismissDialog(1);
                    }
                }
                catch (IllegalArgumentException ex)
                {
                    // do nothing
                }
                if ((!activity.isFinishing()) && (!activity.isFinishing()) && (!activity.paused))
                {
                    activity.showDialog(activity.loginPending ? R.string.rentatix_facebook_login_error : R.string.rentatix_facebook_share_error);
                }
                // Reset after the dialog choice, because the flag decides between the login and
                // share messages.
                activity.loginPending = false;
            }
        }
        else if (state.isOpened())
        {
            if (activity.loginPending)
            {
                // The flag is cleared before the share runs, so a later OPENED callback for the
                // same session does not start the share a second time.
                activity.loginPending = false;
                Runnable r = new FacebookLoginRunnable(this);
                if (activity.paused)
                {
                    activity.pendingActions.add(r);
                }
                else
                {
                    r.run();
                }
            }
            else if (activity.permissionPending && state.equals(SessionState.OPENED_TOKEN_UPDATED))
            {
                activity.permissionPending = false;
                Runnable r = new FacebookTokenRunnable(this);
                if (activity.paused)
                {
                    activity.pendingActions.add(r);
                }
                else
                {
                    r.run();
                }
            }
        }
    }
}
