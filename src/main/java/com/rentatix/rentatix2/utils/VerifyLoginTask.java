/*
 * Completes OAuth login: reads the verifier Twitter put in the callback URI, trades it with the
 * earlier request token for an access token, and stores that token in the helper.
 */
package com.rentatix.rentatix2.utils;

import android.net.Uri;
import android.util.Pair;

import com.rentatix.rentatix2.utils.TwitterHelper.ErrorPackage;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

final class VerifyLoginTask extends TwitterAsyncTask<Boolean>
{
    final TwitterHelper twitterHelper;

    private final Uri callbackUri;
    private final RequestToken requestToken;

    public VerifyLoginTask(final TwitterHelper aHelper, final Uri aCallbackUri, final RequestToken aRequestToken, final AsyncCallback<Boolean> aCallback) {
        super(aHelper, aCallback);
        this.twitterHelper = aHelper;
        this.callbackUri = aCallbackUri;
        this.requestToken = aRequestToken;
    }

    @Override
    protected Pair<Boolean, ErrorPackage> doInBackground(Void... params) {
        return exchangeToken();
    }

    private Pair<Boolean, ErrorPackage> exchangeToken()
    {
        try {
            final String verifier = this.callbackUri.getQueryParameter("oauth_verifier");

            final AccessToken token = this.twitterHelper.getTwitter().getOAuthAccessToken(this.requestToken, verifier);
            token.getToken();
            // saveAccessToken writes both values to the preferences and to the helper's fields, so
            // later tasks and hasAccessToken see them.
            this.twitterHelper.saveAccessToken(token.getToken(), token.getTokenSecret());

            // Success is reported as hasAccessToken, which is false if Twitter returned a null
            // token or secret.
            return new Pair<Boolean, ErrorPackage>(this.twitterHelper.hasAccessToken(), null);
        }
        catch(final Exception exception) {
            return new Pair<Boolean, ErrorPackage>(null, toErrorPackage(exception));
        }
    }
}
