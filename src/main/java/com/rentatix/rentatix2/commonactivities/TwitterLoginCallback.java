/*
 * Handles the first Twitter login step. On success it opens WebActivity with the authorization
 * URL, request token, callback URL and the tweet text, using request code 2. A null result or an
 * error opens dialog 2 with an error package, and cancellation only dismisses progress.
 */
package com.rentatix.rentatix2.commonactivities;

import android.content.Intent;
import android.os.Bundle;

import com.rentatix.rentatix.trackingar.WebActivity;
import com.rentatix.rentatix2.utils.AsyncCallback;
import com.rentatix.rentatix2.utils.AuthRequest;
import com.rentatix.rentatix2.utils.TwitterHelper;

final class TwitterLoginCallback extends AsyncCallback
{
    final String message;
    final TwitterHelper helper;
    final SocialShareActivity activity;

    TwitterLoginCallback(final SocialShareActivity context, final TwitterHelper twitter,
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
        errorData.putParcelable("twitterErrorBundle", err);
        activity.showDialog(2, errorData);
    }

    @Override
    public final void onSuccess(final Object r)
    {
        // The result is cast to AuthRequest, so any other type would throw ClassCastException
        // here. A null result is reported as a generic OTHER error.
        AuthRequest authRequest = (AuthRequest)r;
        if (authRequest == null)
        {
            Bundle errorData = new Bundle();
            errorData.putParcelable("twitterErrorBundle", new TwitterHelper.ErrorPackage(
                    TwitterHelper.ErrorType.OTHER, null));
            activity.showDialog(2, errorData);
        }
        else
        {
            Intent webIntent = new Intent(activity, WebActivity.class);
            webIntent.putExtra("twitterCallbackUrl", helper.getCallbackUrl());
            webIntent.putExtra("twitterResponseToken", authRequest.requestToken);
            // The message travels in the intent, so the tweet text stays with the web login flow.
            webIntent.putExtra("twitterMessage", message);
            webIntent.putExtra("webUrl", authRequest.authUrl);
            // Request code 2 routes the web login result back to the activity's onActivityResult.
            activity.startActivityForResult(webIntent, 2);
        }
    }
}
