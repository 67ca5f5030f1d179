/*
 * Posts a status update with the helper's Twitter client and returns a pair holding either the
 * posted text or an error package.
 */
package com.rentatix.rentatix2.utils;

import android.util.Pair;

import com.rentatix.rentatix2.utils.TwitterHelper.ErrorPackage;

final class PostTweetTask extends TwitterAsyncTask<String>
{
    final TwitterHelper twitterHelper;

    private final String text;

    public PostTweetTask(final TwitterHelper aHelper, final String aText, final AsyncCallback<String> aCallback) {
        super(aHelper, aCallback);
        this.twitterHelper = aHelper;
        this.text = aText;
    }

    @Override
    protected Pair<String, ErrorPackage> doInBackground(Void... params) {
        return doPost();
    }

    private Pair<String, ErrorPackage> doPost()
    {
        try {
            // getTwitter builds the client on first use from the consumer keys and access token
            // saved earlier.
            final twitter4j.Status status = this.twitterHelper.getTwitter().updateStatus(this.text);

            return new Pair<String, ErrorPackage>(status.getText(), null);
        }
        catch (final Exception exception) {
            // Any failure, including one while building the client, yields a null result paired
            // with the mapped error.
            return new Pair<String, ErrorPackage>(null, toErrorPackage(exception));
        }
    }
}
