/*
 * Receives the outcome of the Twitter authorization step for a pending tweet. Success dismisses
 * progress, then posts the stored message if the helper now holds an access token, or reports a
 * generic error if it does not. Errors open dialog 2 with the error package in its arguments.
 * Cancellation only dismisses progress.
 */
package com.rentatix.rentatix2.commonactivities;

import android.os.Bundle;

import com.rentatix.rentatix2.utils.AsyncCallback;
import com.rentatix.rentatix2.utils.TwitterHelper;

final class TwitterAuthCallback extends AsyncCallback
{
    final SocialShareActivity activity;
    final TwitterHelper helper;
    final String message;

    TwitterAuthCallback(final SocialShareActivity context, final TwitterHelper twitter,
            final String msg)
    {
        this.activity = context;
        this.helper = twitter;
        this.message = msg;
    }

    @Override
    public final void onCancelled()
    {
        SocialShareActivity.dismissProgress(activity);
    }

    @Override
    public final void onError(final TwitterHelper.ErrorPackage err)
    {
        Bundle errorData = new Bundle();
        // Dialog 2 reads the error from the twitterErrorBundle key of the arguments bundle.
        errorData.putParcelable("twitterErrorBundle", err);
        activity.showDialog(2, errorData);
    }

    @Override
    public final void onSuccess(final Object r)
    {
        SocialShareActivity.dismissProgress(activity);
        // A successful callback alone does not guarantee a token. Without one, an OTHER error with
        // no detail is shown.
        if (helper.hasAccessToken())
        {
            activity.postTweet(helper, message);
        }
        else
        {
            Bundle errorData = new Bundle();
            errorData.putParcelable("twitterErrorBundle", new TwitterHelper.ErrorPackage(
                    TwitterHelper.ErrorType.OTHER, null));
            activity.showDialog(2, errorData);
        }
    }
}
