package com.rentatix.rentatix2.commonactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.ToastMaker;
import com.rentatix.rentatix2.utils.TwitterHelper;
import com.rentatix.rentatix2.views.ActivityHelper;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.internal.Utility;

import java.util.Arrays;
import java.util.Stack;

import twitter4j.auth.RequestToken;

/**
 * Shares a link with a message to Facebook or Twitter. The intent must carry a ResourceType and a
 * ShareType extra. The name extra is a string resource id and the link extra is a String.
 */
public class SocialShareActivity extends Activity {

    /**
     * Fails early with a clear message when the Facebook sdk packages are
     * missing from the classpath.
     */
    static {
        // This runs when the class is initialized, so a missing Facebook SDK fails on first use of
        // this activity rather than partway through a share.
        try {
            Class.forName("com.facebook.Session");
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException("Cannot find the Facebook sdk packages on the "
                    + "application classpath. This needs to be setup for Vistaro to work.", e);
        }
    }

    /**
     * Enum to indicate the type of resource that is being shared. Must have a
     * resource defined for the title of each new resource.
     */
    public static enum ResourceType {
        /**
         * Each constant carries the string resource for its title, so a new constant needs one
         * too.
         */
        FACEBOOK(R.string.rentatix_facebook_title), TWITTER(
                R.string.rentatix_twitter_title);

        private final int value;

        private ResourceType(final int value) {
            this.value = value;
        }
    }

    /**
     * Enum that distinguish between Channels and Screenshots for the different
     * use cases
     */
    public static enum ShareType {
        CHANNEL,
        SCREENSHOT
    }

    /** Key value used to access the name
     * of the shared aura in the activity's
     * intent extras.
     */
    public static final String SOCIAL_SHARE_NAME_KEY = "socialShareName";

    /** Key value used to access the share url
     * of the shared aura in the activity's
     * intent extras.
     */
    public static final String SOCIAL_SHARE_LINK_KEY = "socialShareLink";

    /** The type of resource item being shared (facebook, twitter, etc.) */
    public static final String SOCIAL_SHARE_RESOURCE_TYPE_KEY = "socialResource";

    /** Type of share resource, currently screenshot or channel */
    public static final String SOCIAL_SHARE_TYPE_KEY = "socialShareType";

    /**
     * Tag for logging warning messages.
     */
    static final Logger2 LOG;

    /**
     * Static initializer creating the logger.
     */
    static {
        LOG = new Logger2("share");
    }

    /** The actual facebook session callback reference */
    private final Session.StatusCallback sessionCallback =
            new FacebookSessionCallback(this);

    /**
     * Both views are set in onCreate. setShareButtonEnabled tolerates a null button.
     */
    Button shareButton;
    EditText descriptionField;
    /** Whether the activity is paused */
    boolean paused = true;
    /** Whether there is currently a login in process */
    boolean loginPending = false;
    /** Whether there is currently a permission request in process */
    boolean permissionPending = false;
    /** Actions to perform once the activity is in resume state */
    final Stack<Runnable> pendingActions = new Stack<Runnable>();
    /** The name of the channel or snapshot that is being shared */
    private int shareName;
    /** The url that is being shared */
    private String shareLink;
    /** Whether the shared resource is a Facebook resource */
    private boolean facebookShare = false;
    
    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        /* Create the view for the activity */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_activity_social_share);

        // Both extras are checked before the casts below. A missing one throws here; a value of
        // the wrong type throws ClassCastException at the cast.
        if (this.getIntent().getSerializableExtra(SOCIAL_SHARE_RESOURCE_TYPE_KEY) == null) {
            throw new RuntimeException("SocialShareActivity needs an int extra: "
                    + "SOCIAL_SHARE_RESOURCE_TYPE_KEY,");
        }
        if (this.getIntent().getSerializableExtra(SOCIAL_SHARE_TYPE_KEY) == null) {
            throw new RuntimeException("SocialShareActivity needs an Type extra screenshot "
                    + "or channel: SOCIAL_SHARE_TYPE_KEY,");
        }

        final ResourceType resourceType =
            (ResourceType) this.getIntent().getSerializableExtra(
                    SOCIAL_SHARE_RESOURCE_TYPE_KEY);
        final ShareType shareType = (ShareType) this.getIntent().getSerializableExtra(SOCIAL_SHARE_TYPE_KEY);

        // This is a string resource id, and it is 0 when the extra is absent.
        shareName = this.getIntent().getIntExtra(SOCIAL_SHARE_NAME_KEY, 0);
        shareLink = this.getIntent().getStringExtra(SOCIAL_SHARE_LINK_KEY);
        ActivityHelper.setTitle(this, shareName);
        /* Set the button up */
        shareButton = (Button) this.findViewById(R.id.rentatix_social_share_button);
        descriptionField = (EditText) findViewById(R.id.rentatix_social_share_description);

        shareButton.setOnClickListener(new ShareClickListener(this, resourceType));

        // Facebook sharing is enabled only when the app id metadata exists. Otherwise
        // facebookShare stays false and shareToFacebook shows the share error.
        if (ResourceType.FACEBOOK.equals(resourceType) &&
                Utility.getMetadataApplicationId(this) != null) {
            facebookShare = true;

            // If restoreSession returns null, no session is set here and onResume opens one
            // without UI.
            if (Session.getActiveSession() == null) {
                // the session may already be active if we have logged in
                // before
                // if that is not the case we need to restore from bundle
                Session restoreSession =
                        Session.restoreSession(this, null, sessionCallback, savedInstanceState);
                if (restoreSession != null) {
                    Session.setActiveSession(restoreSession);
                }
            }
            if (AppConfig.getScreenshotFacebookString() != null) {
                descriptionField.setText(AppConfig.getScreenshotFacebookString());
            }
        } else if (ResourceType.TWITTER.equals(resourceType)) {
            // Show count of characters remaining and set the text if it is a
            // screenshot
            final TextView charsLeftView = (TextView) findViewById(R.id.rentatix_charsleft);
            charsLeftView.setVisibility(View.VISIBLE);
            descriptionField.addTextChangedListener(new CharCountWatcher(this, charsLeftView));

            // CHANNEL uses a fixed tweet string. SCREENSHOT uses the configured text, or else
            // builds one from the app label.
            if (ShareType.CHANNEL.equals(shareType)) {
                descriptionField.setText(R.string.rentatix_share_tweet_message);

            } else if (ShareType.SCREENSHOT.equals(shareType)) {
                if (AppConfig.getScreenshotTwitterString() == null) {
                    // If the package lookup fails, info stays null and a fixed name is used
                    // instead.
                    final PackageManager pm = this.getPackageManager();
                    ApplicationInfo info = null;
                    try {
                        info = pm.getApplicationInfo(this
                                .getApplicationContext().getPackageName(), 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                        // fall back to the default name below
                    }

                    String appName = null;
                    if (info != null) {
                        appName = (String) pm.getApplicationLabel(info);
                    } else {
                        appName = "Vistaro";
                    }

                    // Strip the spaces from the app name for the tweet
                    String appHandle = appName.replace(" ", "");
                    String tweetFormat =
                        getString(R.string.rentatix_twitterscreenshottext);
                    // The spaces are removed before formatting, so "My App" is inserted into the
                    // format string as "MyApp".
                    String twitterMessage = String.format(tweetFormat, appHandle);
                    descriptionField.setText(twitterMessage);
                } else {
                    descriptionField.setText(AppConfig.getScreenshotTwitterString());
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity re-enters the lifecycle
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before queued actions run so they may show dialogs. pop() runs them
        // newest-first.
        paused = false;
        // process all waiting events
        while (!pendingActions.isEmpty()) {
            final Runnable runnable = pendingActions.pop();
            runnable.run();
        }
        // Passing false reopens the session without showing login UI.
        if (facebookShare &&
                ((Session.getActiveSession() == null) ||
                (!Session.getActiveSession().isOpened()))) {
            // reopen the Facebook session without UI if it is missing or closed
            Session.openActiveSession(this, false, sessionCallback);
        }
    }

    @Override
    protected void onPause() {
        // we are no longer valid to process events
        paused = true;
        // paused is set before super, so shareToFacebook drops any share from this point on.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 2 is the Twitter login
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The button stays disabled while the token exchange runs.
                setShareButtonEnabled(false);
                // These error bundles carry no "twitterMessage", so the error dialog falls back to
                // the text field.
                if (data == null) {
                    // no data (we did not get a url to call)
                    // tell the user that there was an error
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("twitterErrorBundle",
                        new TwitterHelper.ErrorPackage(TwitterHelper.ErrorType.OTHER, null));
                    showDialog(2, bundle);
                    return;
                }

                final String returnUrl = data.getStringExtra("twitterReturnUrl");
                final RequestToken token =
                        (RequestToken) data
                                .getSerializableExtra("twitterResponseToken");
                final String message = data.getStringExtra("twitterMessage");

                // If one of the elements is null we throw an error
                if ((returnUrl == null) || (token == null) || (message == null)) {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("twitterErrorBundle",
                        new TwitterHelper.ErrorPackage(TwitterHelper.ErrorType.OTHER, null));
                    showDialog(2, bundle);
                    return;
                }
                final TwitterHelper twitterHelper = new TwitterHelper(this);

                // TwitterAuthCallback receives the message so it can be posted once authentication
                // completes.
                twitterHelper.completeAuth(Uri.parse(returnUrl), token,
                        new TwitterAuthCallback(this, twitterHelper, message));
            } else {
                // the Twitter login was not completed, re-enable the button
                setShareButtonEnabled(true);
            }

        } else if (facebookShare && (Session.getActiveSession() != null)) {
            // Every other request code goes to the Facebook session, which handles its own login
            // and permission results.
            Session.getActiveSession().onActivityResult(this, requestCode,
                    resultCode, data);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (facebookShare) {
            // The session is saved here so onCreate can restore it after the activity is
            // recreated.
            Session.saveSession(Session.getActiveSession(), outState);
        }
    }

    /**
     * Shares the current item
     * @param allowLogin If true, will attempt to log the user in
     * @param allowPermissionRequest if true, will attempt to request new write permissions
     */
    protected final void share(final boolean allowLogin, final boolean allowPermissionRequest) {
        // The first try is attempt 0.
        shareWithAttempt(allowLogin, allowPermissionRequest, 0 /* attempt */);
    }

    /**
     * Sharing logic, checking if there's an active session etc
     */
    protected final void shareWithAttempt(final boolean allowLogin, final boolean allowPermissionRequest,
            final int attempt) {
        // This path never expects a particular error category.
        shareToFacebook(allowLogin, allowPermissionRequest, attempt, null);
    }

    protected final void shareToFacebook(final boolean allowLogin,
            final boolean allowPermissionRequest, final int attempt,
            final FacebookRequestError.Category expectedCategory) {
        // In any of these states the share is dropped, not queued. While a login or permission
        // request is pending, repeated clicks do nothing.
        if (this.isFinishing() || paused || loginPending || permissionPending) {
            return; // we cannot tell the app to do anything now
        }

        // show the loading dialog
        showDialog(1);
        if (!facebookShare) {
            dismissDialog(1);
            showDialog(R.string.rentatix_facebook_share_error);
            return;
        }
        final Session session = Session.getActiveSession();

        if ((session != null) && session.isOpened()) {
            final String token = session.getAccessToken();
            // The session is cleared and no longer open, so the retry with attempt 1 goes to the
            // login branch, with login allowed.
            if ("ACCESS_TOKEN_REMOVED".equals(token)) {
                // user removed and recreated permissions
                Session.getActiveSession().closeAndClearTokenInformation();
                shareWithAttempt(true, true, 1);
            } else if (!session.getPermissions().contains("publish_actions")) {
                // the session is open but lacks the publish permission,
                // remove the loading screen before asking for it
                if (!isFinishing() && !paused) {
                    // The dismiss is skipped once the activity is finishing or paused.
                    dismissDialog(1);
                }
                if (!allowPermissionRequest) {
                    // we have no write permission
                    showDialog(R.string.rentatix_facebook_login_error);
                } else {
                    // This blocks further shares until the pending request is cleared.
                    permissionPending = true;
                    final Session.NewPermissionsRequest newPermissionsRequest =
                            new Session.NewPermissionsRequest(this, Arrays
                                    .asList("publish_actions"));
                    newPermissionsRequest.setCallback(sessionCallback);
                    session.requestNewPublishPermissions(newPermissionsRequest);
                }
            } else {
                // The message may be empty. The link comes from the intent extra.
                final Bundle postParams = new Bundle();
                postParams.putString("message", descriptionField.getText().toString());
                postParams.putString("link", shareLink);

               final FacebookRequestCallback facebookRequestCallback =
                            new FacebookRequestCallback(this, expectedCategory);

                final Request request =
                        new Request(session, "me/feed", postParams, HttpMethod.POST,
                                facebookRequestCallback);
               // The attempt number travels with the request so a retry can be told apart from the
               // first try.
               final DelayedRequestTask delayedRequestTask =
                       new DelayedRequestTask(this, new Request[]{request}, attempt);

                delayedRequestTask.execute();
            }
        } else {
            if (!allowLogin) {
                // no active session and we're not allowed to open one
                dismissDialog(1);
                showDialog(R.string.rentatix_facebook_share_error);
            } else {
                // This blocks further shares while the login is running. The loading dialog is
                // removed before the login UI appears.
                loginPending = true;
                // remove the loading screen before the login
                dismissDialog(1);
                Session.openActiveSession(this, true, sessionCallback);
            }
        }
    }

    /**
     * Handle Twitter share input
     */
    protected final void shareToTwitter() {
        // For example, 117 characters plus a space plus the 22-character link make exactly 140 and
        // pass; 118 characters are rejected.
        final String message = descriptionField.getText().toString();

        // Check to see if we are not going over the 140 character limit,
        // leaving room for a space and a 22 character link
        if (message.length() + 22 + 1 > 140) {
            showDialog(R.string.rentatix_twitter_too_long);
            return;
        }

        // Append short link.
        final String fullMessage = message + " " + shareLink;

        // Disable the share button while the tweet is sent
        setShareButtonEnabled(false);

        // If the user already logged in to twitter
        final TwitterHelper twitterHelper = new TwitterHelper(this);
        // With a stored token the tweet is posted at once; otherwise authentication comes first
        // and the login callback carries the message.
        if (twitterHelper.hasAccessToken()) {
            postTweet(twitterHelper, fullMessage);
        } else {
            authenticateAndPost(twitterHelper, fullMessage);
        }
    }

    /** Enables or disables the share button */
    private void setShareButtonEnabled(final boolean enabled) {
        // This is null only before onCreate has found the button.
        if (shareButton != null) {
            shareButton.setEnabled(enabled);
        }
    }

    /** Re-enables sharing once a Twitter step has ended */
    static void dismissProgress(final SocialShareActivity activity) {
        activity.setShareButtonEnabled(true);
    }

    /** Posts a tweet */
    final void postTweet(final TwitterHelper twitterHelper,
            final String message) {
        twitterHelper.postTweet(message, new TwitterShareCallback(this));
    }

    /** Authenticates and posts a tweet */
    final void authenticateAndPost(final TwitterHelper twitterHelper,
            final String message) {
        twitterHelper.requestAuthUrl(new TwitterLoginCallback(this, twitterHelper, message));
    }

    /** We create loading or error screens depending on the type
     * @param id Type of dialog to display
     * @return Loading or Error dialog as appropriate
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle bundle) {
        // Id 1 is the cancelable loading dialog and id 2 is the Twitter error dialog. Any other id
        // is a string resource shown in an ErrorDialog. Android builds each id once and then
        // reuses it, so the bundle is read only on the first creation.
        if (id == 1) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            return loadingDialog;
        } else if (id == 2) {
            // Twitter share error, including the necessary callbacks
            final DismissProgressRunnable errorCallback =
                new DismissProgressRunnable(this);
            // With an error package, a retry dialog is built. The message comes from the bundle,
            // or else from the current text.
            if ((null != bundle) &&
                null != bundle.getParcelable("twitterErrorBundle")) {
                String message;
                if (bundle.getString("twitterMessage") == null) {
                    message = descriptionField.getText().toString();
                } else {
                    message = bundle.getString("twitterMessage");
                }

                // Retry/Cancel for issues that require a retry
                final Runnable retryRunnable =
                        new ShareRetryRunnable(this, message);
                return TwitterHelper.createErrorDialog(this, (TwitterHelper.ErrorPackage)
                                            bundle.getParcelable("twitterErrorBundle"), retryRunnable,
                            errorCallback);
            } else {
                // Without an error package, a generic Twitter error is shown with no retry.
                return new ErrorDialog(this, R.string.rentatix_twitter_share_error, errorCallback);
            }
        } else {
            return new ErrorDialog(this, id);
        }
    }

    protected final Toast makeToast(final String message) {
        return ToastMaker.makeToast(this, message);
    }

}
