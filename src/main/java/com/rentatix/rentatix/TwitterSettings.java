/*
 * Holds the Twitter callback URL and consumer credentials, which are fixed at construction, plus a
 * changeable access token pair and a one-way cleared flag. The package-private getters expose the
 * token state to other code in this package.
 */
package com.rentatix.rentatix;

import java.security.InvalidParameterException;

public class TwitterSettings {
	public TwitterSettings(String aCallbackURL, String aConsumerKey, String aConsumerSecret)
	{
		// The arguments are checked for null in order, and the first null one throws
		// InvalidParameterException naming it. Empty strings pass.
		if (aCallbackURL == null)
			throw new InvalidParameterException("callbackURL cannot be null in TwitterSettings");
		if (aConsumerKey == null)
			throw new InvalidParameterException("consumerKey cannot be null in TwitterSettings");
		if (aConsumerSecret == null)
			throw new InvalidParameterException("consumerSecret cannot be null in TwitterSettings");
		
		callbackURL = aCallbackURL;
		consumerKey = aConsumerKey;
		consumerSecret = aConsumerSecret;
	}

	/**
	 * Nulls are accepted, and setting a token does not reset the cleared flag.
	 */
	public void setAccessTokenDetails(String token, String tokenSecret)
	{
		accessToken = token;
		accessTokenSecret = tokenSecret;
	}

	/**
	 * This only raises the flag; the stored token and secret are kept.
	 */
	public void clearAccessData()
	{
		accessDataCleared = true;
	}

	final String getAccessToken()
	{
		return accessToken;
	}

	final String getAccessTokenSecret()
	{
		return accessTokenSecret;
	}

	final boolean isAccessDataCleared()
	{
		return accessDataCleared;
	}

	public final String callbackURL;
	
	public final String consumerKey;

	public final String consumerSecret;

	private String accessToken;

	private String accessTokenSecret;

	private boolean accessDataCleared;
}
