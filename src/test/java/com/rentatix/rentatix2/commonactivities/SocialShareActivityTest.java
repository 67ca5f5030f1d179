/*
 * Runs the social share activity under Robolectric with the extras the tracking and screenshot
 * screens pass, against an SDK server that ShareTestSupport launches and stops. It checks a
 * Facebook post through sign-in and the publish permission, the Twitter sign-in and token steps
 * that end in the network error with the button enabled again, and the tweet length counter. Error
 * texts are compared through ShareTestSupport.errorShown.
 */
package com.rentatix.rentatix2.commonactivities;

import static com.rentatix.rentatix2.ShareTestSupport.errorShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.facebook.Session;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.ShareTestSupport;
import com.rentatix.rentatix2.utils.TwitterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import twitter4j.auth.RequestToken;

/**
 * The social share screen, started as the tracking and screenshot screens start it: a Facebook
 * post through the sign-in stand-in, and a tweet up to where Twitter's servers would answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialShareActivityTest {

    /**
     * The link put in every intent; the Facebook post must carry it unchanged.
     */
    private static final String LINK = "http://share.example/a1";
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ShareTestSupport.launchSdk();
        // The session is held statically, so this clears any session a previous test left behind.
        Session.setActiveSession(null);
    }

    @After
    public void tearDown() {
        ShareTestSupport.stop(server);
    }

    /**
     * Builds the activity with its resource, share type, title string id and link; every test uses
     * the same title and link.
     */
    private static SocialShareActivity start(SocialShareActivity.ResourceType resource, SocialShareActivity.ShareType type) {
        Intent intent = new Intent(AppTestSupport.context(), SocialShareActivity.class)
                .putExtra("socialResource", resource)
                .putExtra("socialShareType", type)
                .putExtra("socialShareName", R.string.rentatix_facebook_title)
                .putExtra("socialShareLink", LINK);
        return Robolectric.buildActivity(SocialShareActivity.class, intent).setup().get();
    }

    /**
     * Adds a Facebook application id to the app's manifest metadata through the package manager
     * shadow; the last test leaves it out to get the refusal.
     */
    private static void declareFacebookApp() {
        ApplicationInfo app = shadowOf(AppTestSupport.context().getPackageManager())
                .getInternalMutablePackageInfo(AppTestSupport.context().getPackageName()).applicationInfo;
        app.metaData = new Bundle();
        app.metaData.putString("com.facebook.sdk.ApplicationId", "12345");
    }

    @Test
    public void facebookSignsInAsksToPublishAndPosts() throws Exception {
        declareFacebookApp();
        SocialShareActivity activity = start(SocialShareActivity.ResourceType.FACEBOOK, SocialShareActivity.ShareType.CHANNEL);
        // Opening the screen does not create a session by itself.
        assertNull(Session.getActiveSession());

        ((EditText) activity.findViewById(R.id.rentatix_social_share_description)).setText("A great white!");
        activity.findViewById(R.id.rentatix_social_share_button).performClick();
        // The activity finishes once the post has gone out.
        AppTestSupport.runUntil(activity::isFinishing);

        Session session = Session.getActiveSession();
        assertTrue(session.getPermissions().contains("publish_actions"));
        // Exactly one post holds the typed message and the link.
        assertEquals(1, session.getPosts().size());
        assertEquals("A great white!", session.getPosts().get(0).getString("message"));
        assertEquals(LINK, session.getPosts().get(0).getString("link"));
    }

    @Test
    public void twitterAsksForASignInPageAndFailsOfflineWithARetry() throws Exception {
        // Saves a callback URL, key and secret, so the Twitter flow has a consumer to start with.
        new TwitterHelper(AppTestSupport.context()).saveConsumer("shark://tweeted", "key", "secret");
        SocialShareActivity activity = start(SocialShareActivity.ResourceType.TWITTER, SocialShareActivity.ShareType.CHANNEL);
        Button share = activity.findViewById(R.id.rentatix_social_share_button);
        share.performClick();
        // The button is disabled while the request is running.
        assertFalse(share.isEnabled());

        String offline = activity.getString(R.string.rentatix_twitter_general_network);
        AppTestSupport.runUntil(() -> offline.equals(errorShown()));
        // Cancelling the error dialog and running the looper enables the button again for another
        // try.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isEnabled());
        // Since the request failed, no sign-in page was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSignInPagesAnswerIsExchangedForATokenWhichFailsOffline() throws Exception {
        new TwitterHelper(AppTestSupport.context()).saveConsumer("shark://tweeted", "key", "secret");
        SocialShareActivity activity = start(SocialShareActivity.ResourceType.TWITTER, SocialShareActivity.ShareType.CHANNEL);
        // Carries what the sign-in step hands back: the callback URL with a token and verifier,
        // the request token, and the tweet text.
        Intent signedIn = new Intent()
                .putExtra("twitterReturnUrl", "shark://tweeted?oauth_token=t&oauth_verifier=v")
                .putExtra("twitterResponseToken", new RequestToken("t", "s"))
                .putExtra("twitterMessage", "Fins! " + LINK);
        // onActivityResult is called directly with request code 2 and RESULT_OK, as a finished
        // sign-in would call it.
        activity.onActivityResult(2, Activity.RESULT_OK, signedIn);
        Button share = activity.findViewById(R.id.rentatix_social_share_button);
        assertFalse(share.isEnabled());
        String offline = activity.getString(R.string.rentatix_twitter_general_network);
        AppTestSupport.runUntil(() -> offline.equals(errorShown()));

        // A cancelled result for the same request code enables the button again.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(share.isEnabled());
    }

    @Test
    public void theTweetCounterLeavesRoomForTheLinkAndTheScreenshotTweetNamesTheApp() {
        SocialShareActivity activity = start(SocialShareActivity.ResourceType.TWITTER, SocialShareActivity.ShareType.SCREENSHOT);
        EditText text = activity.findViewById(R.id.rentatix_social_share_description);
        TextView counter = activity.findViewById(R.id.rentatix_charsleft);
        Button share = activity.findViewById(R.id.rentatix_social_share_button);
        assertEquals("Look what I found with SharkTracker", text.getText().toString());

        // 117 characters leave 0, so 117 is the most the text may hold; one more shows 1 too many
        // in red and disables sharing.
        text.setText(new String(new char[117]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.rentatix_twitter_characters_left, 0), counter.getText().toString());
        assertTrue(share.isEnabled());
        text.append("b");
        assertEquals(activity.getString(R.string.rentatix_twitter_too_many_characters, 1), counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        assertFalse(share.isEnabled());
    }

    @Test
    public void facebookWithoutTheAppsFacebookIdCannotShare() {
        SocialShareActivity activity = start(SocialShareActivity.ResourceType.FACEBOOK, SocialShareActivity.ShareType.CHANNEL);
        activity.findViewById(R.id.rentatix_social_share_button).performClick();
        // Without the application id in the metadata, sharing shows the Facebook error at once and
        // opens no session.
        assertEquals(activity.getString(R.string.rentatix_facebook_share_error), errorShown());
        assertNull(Session.getActiveSession());
    }
}
