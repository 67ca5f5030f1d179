/*
 * Result of the request-token step: the URL the user must open, and the request token needed later
 * to complete login.
 */
package com.rentatix.rentatix2.utils;

import twitter4j.auth.RequestToken;

public final class AuthRequest
{
    final TwitterHelper owner;

    public final String authUrl;
    public final RequestToken requestToken;

    public AuthRequest(TwitterHelper owner, final String authUrl, final RequestToken requestToken) {
        this.owner = owner;
        this.authUrl = authUrl;
        this.requestToken = requestToken;
    }
}
