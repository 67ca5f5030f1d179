/*
 * Opens the web screen with different intent extras and drives its web view client directly. It
 * asserts what the view loads, what result the screen returns and which intents it starts. Every
 * test runs with the SDK launched against a replacement server, because link events are stored
 * through the data manager's repository and read back for checking.
 */
package com.rentatix.rentatix.trackingar;

import static com.rentatix.rentatix2.ShareTestSupport.errorShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix2.ShareTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubserver.ReplacementServer;
import twitter4j.auth.RequestToken;

/**
 * The web screen: it loads the page it is given in the device's language; Twitter's sign-in page
 * hands its answer back once it reaches the callback address; other links go where they belong,
 * each recorded as a link event.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ShareTestSupport.launchSdk();
    }

    @After
    public void tearDown() {
        ShareTestSupport.stop(server);
    }

    /**
     * Sets the screen class on the given intent and runs the screen through its full lifecycle
     * before returning it.
     */
    private static WebActivity start(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent.setClass(AppTestSupport.context(), WebActivity.class))
                .setup().get();
    }

    /** The addresses of the link events stored for upload. */
    private static List<String> linkEvents() {
        List<String> addresses = new ArrayList<String>();
        // Checked exceptions become assertion errors so the method can serve as a runUntil
        // condition. Only events of type 1008 are kept.
        try {
            List<UsageEvent> events = SdkTestSupport.result(cb -> DataManager.getInstance().getRepository().getAllChannels(cb));
            for (UsageEvent event : events) {
                if (event.getEventType() == 1008) {
                    addresses.add(event.toJson().getJSONObject("eventData").getString("toUrl"));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return addresses;
    }

    @Test
    public void theHelpPageLoadsInTheDevicesLanguage() {
        WebActivity activity = start(new Intent().putExtra("webUrl", "http://help.example/phone"));
        ShadowWebView page = shadowOf(activity.webView);
        assertEquals("http://help.example/phone", page.getLastLoadedUrl());
        // The Accept-Language header sent with the page comes from the locale helper.
        assertEquals(LocaleHelper.getAcceptLanguage(), page.getLastAdditionalHttpHeaders().get("Accept-Language"));
    }

    @Test
    public void twitterSignInHandsTheCallbackBackWithTheTokenAndMessage() {
        RequestToken token = new RequestToken("t", "s");
        WebActivity activity = start(new Intent()
                .putExtra("twitterCallbackUrl", "shark://tweeted")
                .putExtra("twitterResponseToken", token)
                .putExtra("twitterMessage", "Fins! http://share.example/a1")
                .putExtra("webUrl", "http://twitter.example/oauth/authenticate?oauth_token=t"));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // An address that is not the callback loads in the view as usual, and the screen stays
        // open.
        client.shouldOverrideUrlLoading(activity.webView, "http://twitter.example/login");
        assertEquals("http://twitter.example/login", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // The callback address matches even with its scheme in capitals. The screen then finishes
        // with RESULT_OK, returning the address as given along with the token and message it was
        // started with.
        client.shouldOverrideUrlLoading(activity.webView, "SHARK://tweeted?oauth_token=t&oauth_verifier=v");
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("SHARK://tweeted?oauth_token=t&oauth_verifier=v", result.getStringExtra("twitterReturnUrl"));
        assertEquals(token, result.getSerializableExtra("twitterResponseToken"));
        assertEquals("Fins! http://share.example/a1", result.getStringExtra("twitterMessage"));
    }

    @Test
    public void documentsOpenInAViewerAndOtherSchemesInTheirAppsOrAnError() throws Exception {
        WebActivity activity = start(new Intent().putExtra("webUrl", "http://help.example/"));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // A PDF link is loaded through the hosted document viewer with the original address
        // appended unencoded. The original address, not the viewer's, is stored as the link event.
        client.shouldOverrideUrlLoading(activity.webView, "http://help.example/guide.pdf");
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://help.example/guide.pdf",
                shadowOf(activity.webView).getLastLoadedUrl());
        AppTestSupport.runUntil(() -> linkEvents().contains("http://help.example/guide.pdf"));

        // A mailto link is handed to another app through a view intent that carries the address.
        client.shouldOverrideUrlLoading(activity.webView, "mailto:fins@example.com");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:fins@example.com", mail.getDataString());

        // With checkActivities on, an intent that no activity can handle fails to start, so the
        // unknown scheme shows the cannot-load error.
        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(activity.webView, "shark:unknown");
        assertEquals(activity.getString(R.string.rentatix_cannotloadlinkerror), errorShown());
    }
}
