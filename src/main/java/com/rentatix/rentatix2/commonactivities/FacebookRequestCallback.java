/*
 * Handles the result of a Facebook share request. Progress dialog 1 is dismissed first. Success
 * shows a toast and finishes the activity. An error is routed by its category to a retry, a
 * cleared session with a new share attempt, a user toast, or an error dialog. The category given
 * at construction is compared with the error's category; on a match the share error dialog is
 * shown before the category switch runs. Dialogs are touched only while the activity is neither
 * finishing nor paused.
 */
package com.rentatix.rentatix2.commonactivities;

import com.rentatix.rentatix.R;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

final class FacebookRequestCallback implements Request.Callback
{
    final SocialShareActivity activity;
    /**
     * Error category that, when it comes back, also raises the share error dialog on top of the
     * normal handling below.
     */
    final FacebookRequestError.Category category;

    FacebookRequestCallback(final SocialShareActivity context,
            final FacebookRequestError.Category category)
    {
        this.activity = context;
        this.category = category;
    }

    @Override
    public final void onCompleted(final Response response)
    {
        if ((!activity.isFinishing()) && (!activity.paused))
        {
            activity.dismissDialog(1);
        }
        FacebookRequestError error = response.getError();
        if (error != null)
        {
            if (error.getCategory() == category)
            {
                error.getErrorMessage();
                if ((!activity.isFinishing()) && (!activity.paused))
                {
                    activity.showDialog(R.string.rentatix_facebook_share_error);
                }
            }
            switch (error.getCategory())
            {
                // Session needs reopening. If the SDK says to notify the user, its action message
                // is toasted. Otherwise the cached token is cleared and the share starts again.
                case AUTHENTICATION_REOPEN_SESSION :
                    if (error.shouldNotifyUser())
                    {
                        activity.makeToast(activity.getString(error.getUserActionMessageId())).show();
                    }
                    else
                    {
                        if (Session.getActiveSession() != null)
                        {
                            // Clearing the token before retrying forces a new login instead of
                            // reusing the rejected token.
                            Session.getActiveSession().closeAndClearTokenInformation();
                        }
                        activity.shareToFacebook(true, true, 1,
                                FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION);
                    }
                    break;
                case AUTHENTICATION_RETRY :
                    if (error.shouldNotifyUser())
                    {
                        activity.makeToast(activity.getString(error.getUserActionMessageId())).show();
                    }
                    else
                    {
                        // A retryable authentication error repeats the share through
                        // shareWithAttempt(true, true, 0) and does not clear the session.
                        activity.shareWithAttempt(true, true, 0);
                    }
                    break;
                // Server and throttling errors fall through to one shared retry with both flags
                // false.
                case SERVER :
                case THROTTLING :
                    activity.shareWithAttempt(false, false, 1);
                    break;
                // A permission error takes the same reset-and-reshare path as a reopen error, but
                // with no user-notification branch.
                case PERMISSION :
                    if (Session.getActiveSession() != null)
                    {
                        Session.getActiveSession().closeAndClearTokenInformation();
                    }
                    activity.shareToFacebook(true, true, 1, FacebookRequestError.Category.PERMISSION);
                    break;
                // Every other category gets the generic share error dialog.
                default :
                    error.getErrorMessage();
                    if ((!activity.isFinishing()) && (!activity.paused))
                    {
                        activity.showDialog(R.string.rentatix_facebook_share_error);
                    }
            }
        }
        else
        {
            // No error object means the post went through.
            activity.makeToast(activity.getString(R.string.rentatix_facebook_share_success)).show();
            activity.finish();
        }
    }
}
