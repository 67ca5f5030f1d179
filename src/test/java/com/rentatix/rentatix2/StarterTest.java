package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.addaura.ShareLinkCodec;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.data.SessionManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/**
 * The start behind the licence check, with the launch options the factory builds: the first-time
 * guide (sign up, sign in, skip), a later start, shared channel links and the channels to follow
 * given with the start, against the replacement server, until the tracking screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {

    private ReplacementServer server;

    @After
    public void tearDown() {
        AppConfig.allowSubscribeOnStart = false;
        AppConfig.sdk = false;
        DataManager.getInstance().shutdown();
        server.stop();
    }

    private static final String SEED = "{\"users\": [{\"id\": \"u1\", \"username\": \"bob\", \"password\": \"secret1\", \"subscribed\": [\"reef\"]}],"
            + " \"channels\": [{\"id\": \"sharks\", \"name\": \"Sharks\", \"privacy\": \"public\"}, {\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\"}],"
            + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}], \"auras\": [{\"id\": \"a1\", \"name\": \"Great white\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"links\": []}]}";

    /** A fresh SDK pointed at the server; with a name, that user signed in on an earlier run and saw the guide. */
    private DataManager earlierRun(String username) throws Exception {
        server = SdkTestSupport.serve(SEED);
        DataManager dataManager = SdkTestSupport.pointedAt(server);
        if (username == null) return dataManager;
        dataManager.getSessionManager().logon(username, "secret1");
        AppTestSupport.runUntil(dataManager.getSessionManager()::isLoggedIn);
        AppTestSupport.context().getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE).edit().putInt("rentatixSeenNewFirstTimeGuide_mainGuide", 1).apply();
        dataManager = SdkTestSupport.freshDataManager();
        return dataManager;
    }

    private static StarterActivity start(Intent launch) {
        LaunchOptions options = new LaunchOptions();
        options.setUserAgentName("Shark Tracker");
        options.setVersion("1.0.0");
        launch.setClass(AppTestSupport.context(), StarterActivity.class).putExtra("com.rentatix.rentatix.launchOptions", options);
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return starter;
    }

    /** The ids of the channels the server has the signed-in user follow. */
    private InputStream listSubscribed(String session) throws Exception {
        URLConnection list = new URL("http://127.0.0.1:" + server.port() + "/channels/listSubscribed").openConnection();
        list.setRequestProperty("Cookie", "session=" + session);
        return list.getInputStream();
    }

    private List<String> followedOnServer(DataManager dataManager) {
        try (InputStream in = listSubscribed(dataManager.getSessionManager().getSessionId())) {
            JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < rows.length(); i++) ids.add(rows.getJSONObject(i).getString("id"));
            Collections.sort(ids);
            return ids;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Share links as the channel screen makes them. */
    private static ShareLinkCodec codec() {
        return new ShareLinkCodec(AppTestSupport.context().getString(R.string.rentatix_share_link_scheme),
                AppTestSupport.context().getString(R.string.rentatix_share_link_host));
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText().toString();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rentatix_toast_text)).getText().toString();
    }

    /** A first start, run until the guide shows its login page. */
    private StarterActivity atTheGuidesLoginPage() throws Exception {
        return atTheGuidesLoginPage(earlierRun(null));
    }

    static StarterActivity atTheGuidesLoginPage(DataManager dataManager) throws Exception {
        StarterActivity starter = start(new Intent());
        AppTestSupport.runUntil(() -> starter.guidePager.getVisibility() == View.VISIBLE && dataManager.isInitialised());
        ViewPager pages = (ViewPager) starter.guidePager.getChildAt(0);
        assertEquals(7, pages.getAdapter().getCount());
        pages.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        return starter;
    }

    static boolean trackingOpened(StarterActivity starter) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(starter).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(CustomTrackingActivity.class.getName());
    }

    /** A first start: the guide's pages, signing up on its login page (no email), then the tracking screen. */
    @Test
    public void firstStartShowsTheGuideSignsUpThenOpensTracking() throws Exception {
        StarterActivity starter = atTheGuidesLoginPage();
        starter.findViewById(R.id.rentatix_ftg_login_button_signup).performClick();
        ((EditText) starter.findViewById(R.id.rentatix_txt_username)).setText("ann");
        ((EditText) starter.findViewById(R.id.rentatix_txt_password)).setText("secret1");
        ((EditText) starter.findViewById(R.id.rentatix_txt_confirm_password)).setText("secret1");
        starter.findViewById(R.id.rentatix_btnAction).performClick();

        AppTestSupport.runUntil(() -> trackingOpened(starter));
        assertTrue(starter.isFinishing());
        assertEquals("ann", DataManager.getInstance().getSessionManager().getUsername());
        assertTrue(DataManager.getInstance().getSessionManager().isRegistered());
    }

    /**
     * Signing in from the guide: a wrong password shows the refusal and the guide stays, with the
     * password recovery page a tap away; the right one opens tracking.
     */
    @Test
    public void signInFromTheGuideRefusesAWrongPassword() throws Exception {
        StarterActivity starter = atTheGuidesLoginPage();
        SessionManager session = DataManager.getInstance().getSessionManager();
        starter.findViewById(R.id.rentatix_ftg_login_button_login).performClick();
        ((EditText) starter.findViewById(R.id.rentatix_txt_username)).setText("bob");
        ((EditText) starter.findViewById(R.id.rentatix_txt_password)).setText("wrong12");
        starter.findViewById(R.id.rentatix_btnAction).performClick();
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertEquals(starter.getString(R.string.rentatix_loginAuthenticationError), dialogText());
        assertFalse(session.isRegistered());
        starter.findViewById(R.id.rentatix_forgot_password).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(starter).getNextStartedActivity().getAction());

        ((EditText) starter.findViewById(R.id.rentatix_txt_password)).setText("secret1");
        starter.findViewById(R.id.rentatix_btnAction).performClick();
        AppTestSupport.runUntil(() -> trackingOpened(starter));
        assertEquals("bob", session.getUsername());
    }

    /** Skipping the guide opens the tracking screen for a guest. */
    @Test
    public void skippingTheGuideOpensTrackingAsAGuest() throws Exception {
        StarterActivity starter = atTheGuidesLoginPage();
        starter.findViewById(R.id.rentatix_login_page_skip).performClick();
        AppTestSupport.runUntil(() -> trackingOpened(starter));
        assertTrue(DataManager.getInstance().getSessionManager().isGuest());
    }

    /**
     * A later start: more than ten cached augmentations show the clean-up notice while those older
     * than 30 days go, no guide, the splash plays and, when it ends, the tracking screen opens with
     * the followed channel's aura synced. In SDK mode, a start with the SDK already loaded goes
     * straight there.
     */
    @Test
    public void laterStartCleansTheCachePlaysTheSplashThenOpensTracking() throws Exception {
        DataManager dataManager = earlierRun("bob");
        File cache = new File(AppTestSupport.context().getExternalFilesDir(null), "augmentations");
        cache.mkdirs();
        for (int i = 0; i < 11; i++) {
            File old = new File(cache, "aug" + i);
            old.createNewFile();
            old.setLastModified(System.currentTimeMillis() - 40L * 86400000L);
        }
        StarterActivity starter = start(new Intent());
        AppTestSupport.runUntil(() -> starter.videoView.getVisibility() == View.VISIBLE && dataManager.isInitialised());
        assertEquals(0, cache.list().length);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LoadingDialog
                && shadowOf((ProgressDialog) dialog).getMessage().toString().equals(starter.getString(R.string.rentatix_clean_up_augmentations_long_time))));
        assertEquals(View.GONE, starter.guidePager.getVisibility());
        shadowOf(starter.videoView).getOnCompletionListener().onCompletion(null);
        AppTestSupport.runUntil(() -> trackingOpened(starter));
        AppTestSupport.runUntil(() -> dataManager.getTracker().getAura("a1") != null);

        AppConfig.sdk = true;
        StarterActivity again = Robolectric.buildActivity(StarterActivity.class, new Intent()).setup().get();
        assertEquals(CustomTrackingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * A link to an unknown channel shows the failure dialog and, once it is closed, the start goes
     * on; a link that asks for anything but subscribe, comes in another scheme or carries no payload
     * shows it at once.
     */
    @Test
    public void badSharedLinksShowTheFailure() throws Exception {
        earlierRun("bob");
        // as the system does when a receiver of it registers: the device is online
        AppTestSupport.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShareLinkCodec codec = codec();
        StarterActivity starter = start(new Intent(Intent.ACTION_VIEW, codec.encode("action=subscribe&channelid=nowhere")));
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertEquals("The shared link could not be opened.", dialogText());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(starter.videoView).getOnCompletionListener().onCompletion(null);
        AppTestSupport.runUntil(() -> trackingOpened(starter));

        for (Uri link : new Uri[] {codec.encode("action=like&channelid=sharks"), Uri.parse("ftp://share.example/x"),
                Uri.parse("http://share.example"), Uri.parse("rentatix:x")}) {
            ShadowDialog.reset();
            start(new Intent(Intent.ACTION_VIEW, link));
            AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
            assertEquals("The shared link could not be opened.", dialogText());
        }
    }

    /** Channels to follow and leave given with the start apply only when the licence allows it. */
    @Test
    public void subscribeExtrasChangeTheFollowedChannelsWhenAllowed() throws Exception {
        DataManager dataManager = earlierRun("bob");
        Intent launch = new Intent().putExtra("subscribeChannels", new String[] {"sharks"})
                .putExtra("unsubscribeChannels", new String[] {"reef"});
        StarterActivity starter = start(launch);
        AppTestSupport.runUntil(() -> starter.loadedSignal.availablePermits() == 2);
        shadowOf(starter.videoView).getOnCompletionListener().onCompletion(null);
        AppTestSupport.runUntil(() -> trackingOpened(starter));
        assertEquals(List.of("reef"), followedOnServer(dataManager));

        AppConfig.allowSubscribeOnStart = true;
        start(launch);
        AppTestSupport.runUntil(() -> followedOnServer(dataManager).equals(List.of("sharks")));
    }

    /** The link shared for a channel: the channel is fetched, followed on the server and a toast names it. */
    @Test
    public void sharedLinkFollowsItsChannel() throws Exception {
        DataManager dataManager = earlierRun("bob");
        Uri link = Uri.parse(SdkTestSupport.shareLink(server, "sharks"));
        start(new Intent(Intent.ACTION_VIEW, link));
        AppTestSupport.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Following Sharks…", toastText());
        assertEquals(List.of("reef", "sharks"), followedOnServer(dataManager));
    }
}
