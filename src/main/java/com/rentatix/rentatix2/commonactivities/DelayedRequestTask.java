/*
 * Runs a batch of Facebook requests after waiting a fixed number of seconds on the task's
 * background thread, then hands off to the normal request execution.
 */
package com.rentatix.rentatix2.commonactivities;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;

import java.util.List;

final class DelayedRequestTask extends RequestAsyncTask
{
    final int delaySeconds;
    final SocialShareActivity activity;

    DelayedRequestTask(final SocialShareActivity context, final Request[] reqs, final int delay)
    {
        super(reqs);
        this.activity = context;
        this.delaySeconds = delay;
    }

    @Override
    protected final List<Response> doInBackground(final Void... params)
    {
        try
        {
            // A delay of 2 sleeps 2000 ms. If the sleep is interrupted or fails, the exception is
            // swallowed and the requests run without finishing the wait.
            Thread.sleep(delaySeconds * 1000);
        }
        catch (Exception e)
        {
        }
        return super.doInBackground(params);
    }
}
