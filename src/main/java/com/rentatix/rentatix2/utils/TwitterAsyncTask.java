/*
 * Base class for background Twitter4J calls. Subclasses produce a pair holding a result and an
 * error package, and this class routes that pair to an AsyncCallback on the UI thread as a
 * success, an error or a cancellation. toErrorPackage maps an exception to an ErrorType together
 * with Twitter's message, for subclasses to place in the pair.
 */
package com.rentatix.rentatix2.utils;

import android.os.AsyncTask;
import android.util.Pair;

import com.rentatix.rentatix.application.Logger2;

import twitter4j.TwitterException;

abstract class TwitterAsyncTask<TYPE> extends AsyncTask<Void, Void, Pair<TYPE, TwitterHelper.ErrorPackage>> {
	final TwitterHelper helper;

	private final AsyncCallback<TYPE> callback;

	public TwitterAsyncTask(TwitterHelper helper, AsyncCallback<TYPE> callback) {
		this.helper = helper;
		this.callback = callback;
	}

	/**
	 * Both cancellation overloads are overridden so the callback hears of cancellation whichever
	 * one the platform invokes; any result produced before cancelling is ignored.
	 */
	@Override
	protected void onCancelled(Pair<TYPE, TwitterHelper.ErrorPackage> statusPair) {
		callback.onCancelled();
	}

	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}

	@Override
	protected void onPostExecute(Pair<TYPE, TwitterHelper.ErrorPackage> statusPair) {
		// A null pair is reported as an error with no package, and a pair that carries an error is
		// reported as an error even if it also holds a result.
		if (statusPair == null) {
			callback.onError(null);
		} else if (statusPair.second != null) {
			callback.onError(statusPair.second);
		} else {
			callback.onSuccess(statusPair.first);
		}
	}

	/**
	 * Only a TwitterException supplies a message; an IllegalStateException maps to RE_LOGIN, and
	 * any other exception maps to OTHER with a null message.
	 */
	protected static TwitterHelper.ErrorPackage toErrorPackage(Exception e) {
		TwitterHelper.ErrorType type;
		String errorMessage = null;
		Logger2 logger = TwitterHelper.LOG;
		if (e instanceof TwitterException) {
			TwitterException te = (TwitterException) e;
			errorMessage = te.getErrorMessage();

			// Any code not listed below falls through to OTHER.
			switch (te.getErrorCode()) {
				case 32:
				case 64:
				case 89:
				case 135:
				case 215:
					type = TwitterHelper.ErrorType.RE_LOGIN;
					break;
				case 187:
					type = TwitterHelper.ErrorType.DUPLICATE;
					break;
				case 185:
					type = TwitterHelper.ErrorType.TOO_MANY_POSTS;
					break;
				case 186:
					type = TwitterHelper.ErrorType.TOO_LONG;
					break;
				case 130:
				case 131:
					type = TwitterHelper.ErrorType.TWITTER_DOWN;
					break;
				// For code -1, the exception's own network check chooses between NETWORK_ERROR and
				// OTHER.
				case -1:
					// The exception will tell us if this has happened because there isn't a network connection.
					if (te.isCausedByNetworkIssue()) {
						type = TwitterHelper.ErrorType.NETWORK_ERROR;
					} else {
						type = TwitterHelper.ErrorType.OTHER;
					}
					break;
				default:
					type = TwitterHelper.ErrorType.OTHER;
					break;
			}
		} else if (e instanceof IllegalStateException) {
			type = TwitterHelper.ErrorType.RE_LOGIN;
		} else {
			type = TwitterHelper.ErrorType.OTHER;
		}
		return new TwitterHelper.ErrorPackage(type, errorMessage);
	}
}
