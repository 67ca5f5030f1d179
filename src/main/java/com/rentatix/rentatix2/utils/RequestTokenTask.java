/*
 * Fetches an OAuth request token for the helper's callback URL and wraps it, with its
 * authentication URL, in an AuthRequest for the caller.
 */
package com.rentatix.rentatix2.utils;

import android.util.Pair;

import com.rentatix.rentatix2.utils.TwitterHelper.ErrorPackage;

import twitter4j.auth.RequestToken;

final class RequestTokenTask extends TwitterAsyncTask<AuthRequest>
{
    final TwitterHelper twitterHelper;

    public RequestTokenTask(final TwitterHelper aHelper, final AsyncCallback<AuthRequest> aCallback) {
        super(aHelper, aCallback);
        this.twitterHelper = aHelper;
    }

    @Override
    protected Pair<AuthRequest, ErrorPackage> doInBackground(Void... params) {
        return fetchRequestToken();
    }

    private Pair<AuthRequest, ErrorPackage> fetchRequestToken()
    {
        try {
            // The callback URL comes from saveConsumer or the stored preferences; getTwitter sets
            // consumer credentials only when it and both keys are present.
            final RequestToken requestToken = this.twitterHelper.getTwitter().getOAuthRequestToken(this.twitterHelper.callbackUrl);
            final String authUrl = requestToken.getAuthenticationURL();

            return new Pair<AuthRequest, ErrorPackage>(new AuthRequest(this.twitterHelper, authUrl, requestToken), null);
        }
        catch (final Exception exception) {
            // On any exception the pair carries no request and the mapped error package.
            return new Pair<AuthRequest, ErrorPackage>(null, toErrorPackage(exception));
        }
    }
}
