/*
 * Handles the result of posting a tweet. A non-null String counts as success: progress is
 * dismissed, a toast is shown and the activity finishes. A null result shows dialog 2 with no
 * error bundle. An error shows dialog 2 with the error package, and cancellation only dismisses
 * progress.
 */
package com.rentatix.rentatix2.commonactivities;

import android.os.Bundle;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.AsyncCallback;
import com.rentatix.rentatix2.utils.TwitterHelper;

final class TwitterShareCallback extends AsyncCallback
{
    final SocialShareActivity activity;

    TwitterShareCallback(final SocialShareActivity context)
    {
        this.activity = context;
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
        // The result is cast to String. Any non-null value, including an empty string, counts as
        // success.
        String result = (String)r;
        if (result != null)
        {
            SocialShareActivity.dismissProgress(activity);
            activity.makeToast(activity.getString(R.string.rentatix_twitter_share_success)).show();
            activity.finish();
        }
        else
        {
            activity.showDialog(2);
        }
    }
}
