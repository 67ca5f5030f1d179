package com.rentatix.rentatix2.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;

import java.security.InvalidParameterException;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Keeps the Twitter login state (callback URL, consumer key and secret, access token and secret)
 * in the private "RentatixTwitter" preferences and mirrors it in fields, so reads never wait on
 * storage.
 */
public final class TwitterHelper
{
    static {
        // Fails at class load with a RuntimeException when twitter4j is absent, instead of failing
        // at the first Twitter call.
        try {
            Class.forName("twitter4j.Twitter");
        }
        catch (final ClassNotFoundException exception) {
            throw new RuntimeException("Cannot find the Twitter4j library on the application classpath. This needs to be setup for Lumora to work.", exception);
        }
    }

    /**
     * Context object used to access user-saved status
     */
    private final Context context;

    /**
     * Redirect URL for twitter login
     */
    String callbackUrl;

    /**
     * Access token
     */
    String accessToken;

    /**
     * Access secret for the access token
     */
    String accessSecret;

    /**
     * Consumer key
     */
    String consumerKey;

    /**
     * Consumer secret
     */
    String consumerSecret;

    /**
     * Core object to communicate with Twitter
     */
    Twitter twitter;

    /**
     * Logger for the twitter helper
     */
    static final Logger2 LOG = new Logger2("TwitterHelper");

    /**
     * Get the Twitter object, creating it on first use with the stored consumer keys and access token
     *
     * @return the Twitter object
     */
    Twitter getTwitter() {
        // The fields are read only when the object is first built. clearAccessToken drops the
        // cached object so the next call rebuilds it.
        if (this.twitter == null) {
            this.twitter = new TwitterFactory().getInstance();

            // Consumer keys are applied only when the callback URL is stored too, because
            // hasConsumerKeys checks all three.
            if (hasConsumerKeys()) {
                this.twitter.setOAuthConsumer(this.consumerKey, this.consumerSecret);
            }

            if (hasAccessToken()) {
                final AccessToken token = new AccessToken(this.accessToken, this.accessSecret);
                this.twitter.setOAuthAccessToken(token);
            }
        }

        return this.twitter;
    }

    /**
     * Create an instance of the twitter helper associated with the specified context
     *
     * @param aContext the context associated with this instance of the helper
     */
    public TwitterHelper(final Context aContext) {
        if (aContext == null) {
            throw new InvalidParameterException("Context cannot be null for TwitterHelper");
        }

        this.context = aContext;

        // A missing key stays null. hasConsumerKeys and hasAccessToken treat null as not stored.
        final SharedPreferences prefs = getPreferences();

        this.callbackUrl = prefs.getString("twitterCallbackUrl", null);
        this.consumerKey = prefs.getString("twitterConsumerKey", null);
        this.consumerSecret = prefs.getString("twitterConsumerSecret", null);
        this.accessToken = prefs.getString("twitterAccessToken", null);
        this.accessSecret = prefs.getString("twitterAccessSecret", null);
    }

    /**
     * Get the callback URL for twitter
     */
    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    /**
     * Does the helper have a stored consumer key and secret?
     */
    public final boolean hasConsumerKeys() {
        return this.consumerKey != null && this.consumerSecret != null && this.callbackUrl != null;
    }

    /**
     * Does the helper have a stored access token and secret?
     */
    public final boolean hasAccessToken() {
        return this.accessToken != null && this.accessSecret != null;
    }

    /**
     * Save the specified consumer key and secret
     *
     * @param aCallbackUrl Callback URL for the twitter login
     * @param aConsumerKey Consumer key
     * @param aConsumerSecret Consumer secret
     */
    public final void saveConsumer(final String aCallbackUrl, final String aConsumerKey, final String aConsumerSecret) {

        if (aCallbackUrl == null || aConsumerKey == null || aConsumerSecret == null) {
            throw new InvalidParameterException("None of callbackURL, consumerKey or consumerSecret can be null");
        }

        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("twitterCallbackUrl", aCallbackUrl);
        editor.putString("twitterConsumerKey", aConsumerKey);
        editor.putString("twitterConsumerSecret", aConsumerSecret);
        // apply() writes in the background. The fields are set right after, so this instance sees
        // the new values at once.
        editor.apply();

        this.callbackUrl = aCallbackUrl;
        this.consumerKey = aConsumerKey;
        this.consumerSecret = aConsumerSecret;
    }

    /**
     * Clear the stored access token and secret
     */
    public final void clearAccessToken() {
        final SharedPreferences.Editor editor = getPreferences().edit();
        // Putting null removes the key, so a new helper built from the preferences reads these
        // back as null.
        editor.putString("twitterAccessToken", null);
        editor.putString("twitterAccessSecret", null);
        editor.apply();

        this.accessToken = null;
        this.accessSecret = null;

        // Removes the token from the cached object and drops it, so the next getTwitter call
        // builds one without the old token.
        if (this.twitter != null) {
            this.twitter.setOAuthAccessToken(null);
            this.twitter = null;
        }
    }

    /**
     * Save the specified access token and secret
     *
     * @param aAccessToken Access token
     * @param aAccessSecret Secret for the access token
     */
    public final void saveAccessToken(final String aAccessToken, final String aAccessSecret) {
        // Nothing here rejects null, and hasAccessToken stays false if either value is null. The
        // cached Twitter object is not updated here.
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("twitterAccessToken", aAccessToken);
        editor.putString("twitterAccessSecret", aAccessSecret);
        editor.apply();

        this.accessToken = aAccessToken;
        this.accessSecret = aAccessSecret;
    }

    /**
     * Fetch the request token for the next step in the login flow
     */
    public final void requestAuthUrl(final AsyncCallback<AuthRequest> aCallback)  {
        new RequestTokenTask(this, aCallback).execute();
    }

    /**
     * Called after the request token has been authenticated for the current user
     *
     * @param aCallbackUri the URI called by twitter
     * @param aRequestToken the Request token previously fetched
     * @param aCallback the callback to receive values from
     */
    public final void completeAuth(final Uri aCallbackUri, final RequestToken aRequestToken, final AsyncCallback<Boolean> aCallback) {
        new VerifyLoginTask(this, aCallbackUri, aRequestToken, aCallback).execute();
    }

    /**
     * Post a tweet for the current logged user
     *
     * @param aText the text of the message
     * @param aCallback to receive the results
     */
    public final void postTweet(final String aText, final AsyncCallback<String> aCallback) {
        new PostTweetTask(this, aText, aCallback).execute();
    }

    /**
     * Picks the dialog for an error type. A null package or an unlisted type falls back to the
     * general message. aNext is used only by RE_LOGIN; every other dialog is given aTryAgain.
     */
    public static Dialog createErrorDialog(final Context aContext, final ErrorPackage aErrorPackage, final Runnable aNext, final Runnable aTryAgain) {
        Dialog dialog;
        if (aErrorPackage == null) {
            dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_general, aTryAgain);
        } else {
            switch (aErrorPackage.errorType) {
                case NETWORK_ERROR          : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_general_network, aTryAgain); break;
                case TOO_LONG               : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_too_long, aTryAgain); break;
                case TWITTER_DOWN           : dialog = new ErrorDialog(aContext, R.string.rentatix_twiter_down, aTryAgain); break;
                case TOO_MANY_POSTS         : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_too_many_posts, aTryAgain); break;
                case OTHER                  : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_general, aTryAgain); break;
                // A rate-limit message is shown verbatim in a dialog with only an OK button.
                // Without a message, the stock rate-limit text is used.
                case RATE_LIMIT             : if (aErrorPackage.message != null) {
                                                  ConfirmDialog confirmDialog = new ConfirmDialog(aContext);
                                                  confirmDialog.setMessage(aErrorPackage.message);
                                                  confirmDialog.hideCancelButton();
                                                  confirmDialog.setOkAction(aTryAgain);
                                                  dialog = confirmDialog;
                                              } else {
                                                  dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_rate_limit, aTryAgain);
                                              }
                                              break;
                // RE_LOGIN is the only case that offers a choice, with aNext and aTryAgain as the
                // two actions.
                case RE_LOGIN               : ConfirmDialog confirmChoice = new ConfirmDialog(aContext, R.string.rentatix_twitter_relogin, aNext, aTryAgain);
                                              dialog = confirmChoice;
                                              break;
                case DUPLICATE              : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_duplicate, aTryAgain); break;
                default                     : dialog = new ErrorDialog(aContext, R.string.rentatix_twitter_general, aTryAgain); break;
            }
        }

        return dialog;
    }

    /**
     * Get the shared preferences associated with the current context
     *
     * @return the shared preferences object
     */
    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("RentatixTwitter", Context.MODE_PRIVATE);
    }

    /**
     * An error type plus an optional message, made Parcelable so it can be passed through a
     * Parcel.
     */
    public static class ErrorPackage implements Parcelable {

        public static final Parcelable.Creator<ErrorPackage> CREATOR = new ErrorPackageCreator();

        final ErrorType errorType;
        final String message;

        public ErrorPackage(final ErrorType aErrorType, final String aMessage) {
            this.errorType = aErrorType;
            this.message = aMessage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            // The order must match ErrorPackageCreator.createFromParcel: the type, then a 0/1
            // flag, then the message only when the flag is 1.
            out.writeSerializable(errorType);
            out.writeInt(message == null ? 0 : 1);
            if (message != null) {
                out.writeString(message);
            }
        }

        @Override
        public String toString() {
            // errorType must be non-null here, because name() is called on it.
            return "Error message: " + this.message + ", errorType: " + this.errorType.name();
        }
    }

    public enum ErrorType {
        RE_LOGIN,
        DUPLICATE,
        TOO_MANY_POSTS,
        TOO_LONG,
        RATE_LIMIT,
        NETWORK_ERROR,
        TWITTER_DOWN,
        OTHER
    }
}
