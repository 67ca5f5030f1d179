/*
 * Drives the tracking activity under Robolectric against a replacement server seeded with one
 * user, one public channel that user owns and has already liked, one world, and one aura in that
 * world with its rating prompt on. setUp skips the starter's guide page, builds the tracking
 * activity from the intent the starter launched, and waits until the tracker holds the aura.
 * tearDown shuts the data manager before stopping the server. Sightings are made by telling the
 * tracker to recognise or lose the world. Helpers wait with AppTestSupport.runUntil for results
 * that come later: started intents, dialogs, like counts read back from the server, and tooltip
 * windows.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.CacheLookupRequest;
import com.rentatix.rentatix.actions.ChannelRatingAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.trackingar.RentatixMainView;
import com.rentatix.rentatix.trackingar.WebActivity;
import com.rentatix.rentatix2.addaura.OverlaysActivity;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import stubserver.ReplacementServer;

/**
 * The tracking screen as the start opens it, behind the licence check: an aura the camera sees
 * is shown with its choices; its channel's link shared by email; the torch; the like, rate,
 * screenshot, organizer, tooltips and help jobs, and the share's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingScreenTest {

    /**
     * Started in setUp from the JSON seed and stopped in tearDown; the sharing-error test also
     * stops it early so that the share link never comes.
     */
    private ReplacementServer server;
    /**
     * Pointed at the server; the tests drive and inspect its tracker, session manager, preferences
     * and action executor.
     */
    private DataManager dataManager;
    /**
     * Built from the intent the starter actually launched, so it gets the same extras as in the
     * app's own start.
     */
    private CustomTrackingActivity tracking;

    @Before
    public void setUp() throws Exception {
        // The whole seed hangs on user u9, who owns channel reef and is already in its likedBy,
        // and who owns aura a1 in world w1. Signing in as diver therefore makes the current user
        // the aura's creator, with the channel already liked once.
        server = SdkTestSupport.serve("{\"helpUrl\": \"http://help.example/guide\","
                + " \"users\": [{\"id\": \"u9\", \"username\": \"diver\", \"password\": \"secret\", \"email\": \"d@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"super\": true, \"ownerId\": \"u9\", \"likedBy\": [\"u9\"]}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Great white\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"ownerId\": \"u9\", \"ratingPrompt\": true, \"links\": []}]}");
        // a first start: its guide seen, then skipped
        dataManager = SdkTestSupport.pointedAt(server);
        // StarterTest brings the starter to the guide's login page; pressing skip there is what
        // launches tracking.
        StarterActivity starter = StarterTest.atTheGuidesLoginPage(dataManager);
        starter.findViewById(R.id.rentatix_login_page_skip).performClick();
        // Until the starter reports tracking as opened, its next started intent may not be the
        // tracking one.
        AppTestSupport.runUntil(() -> StarterTest.trackingOpened(starter));
        // getNextStartedActivity also removes the intent from the starter's queue, and setup()
        // runs create, start and resume.
        tracking = Robolectric.buildActivity(CustomTrackingActivity.class, shadowOf(starter).getNextStartedActivity()).setup().get();
        // seeTheAura only recognises the world and then waits for the aura's name as the title, so
        // the tracker must already hold a1.
        AppTestSupport.runUntil(() -> dataManager.getTracker().getAura("a1") != null);
    }

    @After
    public void tearDown() {
        // Runs in the reverse order of setUp: first the data manager, then the server it points
        // at.
        dataManager.shutdown();
        server.stop();
    }

    /**
     * Recognising world w1 makes the activity show aura a1 and set its name as the title, and that
     * title is what the wait watches for. Callers that see the aura again must clear the title
     * first, or the wait passes at once on the old one.
     */
    private void seeTheAura() throws InterruptedException {
        ((Tracker) dataManager.getTracker()).recognise("w1");
        AppTestSupport.runUntil(() -> "Great white".equals(String.valueOf(tracking.getTitle())));
    }

    @Test
    public void eachSightingShowsTheAuraWithItsChoices() throws Exception {
        // Three rounds show that the choices come back on every new sighting after a loss, not
        // just on the first one.
        for (int sighting = 0; sighting < 3; sighting++) {
            // A null title keeps seeTheAura from matching the title left by the previous round.
            tracking.setTitle(null);
            seeTheAura();
            assertEquals(View.VISIBLE, tracking.shareAuraButton.getVisibility());
            assertEquals(View.VISIBLE, tracking.rateAuraButton.getVisibility());
            assertEquals(View.VISIBLE, tracking.screenshotButton.getVisibility());
            ((Tracker) dataManager.getTracker()).lose("w1");
        }
    }

    @Test
    public void theAurasChannelIsSharedByEmail() throws Exception {
        seeTheAura();
        tracking.shareAuraButton.performClick();
        // The dialog appears later, so the wait checks both that a dialog exists and that it holds
        // the email button, since an older dialog could still be the latest.
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_shareEmailButton) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rentatix_shareEmailButton).performClick();
        // The email intent is started only once the share link has come back from the server.
        AppTestSupport.runUntil(() -> shadowOf(tracking).peekNextStartedActivity() != null);
        Intent email = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The text has to end with the share link that SdkTestSupport builds for channel reef on
        // this server, so the channel's link is the one shared.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(SdkTestSupport.shareLink(server, "reef")));
    }

    @Test
    public void theFlashButtonTurnsTheTorchOnAndOff() throws Exception {
        View flash = tracking.findViewById(R.id.rentatix_flashButton);
        // Takes the camera from the main view, so the test reads the same Camera parameters that
        // the flash button changes.
        Camera camera = ((RentatixMainView) tracking.findViewById(R.id.rentatix_mainView)).getCamera();
        flash.performClick();
        // Runs the queued main-thread work before the flash mode is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    /**
     * Logs on with the seeded password and waits for onCompleted; a failed logon never sets the
     * flag, so this listener cannot end the wait.
     */
    private void signIn(String username) throws InterruptedException {
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read.
        boolean[] done = {false};
        dataManager.getSessionManager().addLogonListener(new SessionManagerLogonEvents() {
            public void onCompleted() {
                done[0] = true;
            }

            public void onFailed(int stringId) {
            }

            public void onBeforeLogout() {
            }
        });
        dataManager.getSessionManager().logon(username, "secret");
        AppTestSupport.runUntil(() -> done[0]);
    }

    /** The likes the server counts, through the given rating action. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private int likes(Function<ActionListener, DataManagerAction> rating) throws InterruptedException {
        // Holds the Integer result or, on error, the label text. A text makes the final cast throw
        // ClassCastException, so a refused lookup fails the test instead of returning a count.
        Object[] score = {null};
        // The caller's function builds the action around this listener, so one helper reads aura
        // likes through CacheLookupRequest and channel likes through ChannelRatingAction.
        dataManager.executeAction(rating.apply(new ActionListener() {
            public void onSuccess(DataManagerAction action, Object result) {
                score[0] = result;
            }

            public void onError(DataManagerAction action, LocalizedLabel label) {
                score[0] = label.getText();
            }
        }));
        // If onSuccess delivered null, the wait would go on as though nothing had come back.
        AppTestSupport.runUntil(() -> score[0] != null);
        return (Integer) score[0];
    }

    private Intent nextStarted() throws InterruptedException {
        // Peeking first lets the wait find the intent without removing it; the line after then
        // takes it.
        AppTestSupport.runUntil(() -> shadowOf(tracking).peekNextStartedActivity() != null);
        return shadowOf(tracking).getNextStartedActivity();
    }

    private Dialog shownDialog(int viewId) throws InterruptedException {
        // Requires the dialog to be showing and to contain viewId, because a dialog shown earlier
        // can stay the latest for a while.
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The channel was liked before: it stays liked once. */
    @Test
    public void aSignedInUserLikesTheAuraAndItsChannel() throws Exception {
        signIn("diver");
        seeTheAura();
        tracking.rateAuraButton.performClick();
        // The button becomes checked only after the like action has finished.
        AppTestSupport.runUntil(() -> tracking.rateAuraButton.isChecked());
        // Once liked, the aura cannot be liked again from this button.
        assertFalse(tracking.rateAuraButton.isClickable());
        // Aura a1 has no likes in the seed, so a count of 1 means this click was counted exactly
        // once.
        assertEquals(1, likes(l -> new CacheLookupRequest("a1", l)));
        assertEquals(1, likes(l -> new ChannelRatingAction("reef", l)));
    }

    @Test
    public void aGuestsLikeIsRefusedAndTheButtonWorksAgain() throws Exception {
        // There is no signIn here, so the like is sent as a guest.
        seeTheAura();
        tracking.rateAuraButton.performClick();
        // The activity clears likeAuraAction when the refused action ends, and that is the moment
        // to check the button's state.
        AppTestSupport.runUntil(() -> tracking.likeAuraAction == null);
        assertFalse(tracking.rateAuraButton.isChecked());
        assertTrue(tracking.rateAuraButton.isClickable());
        // The refusal leaves the aura at its seeded count of zero.
        assertEquals(0, likes(l -> new CacheLookupRequest("a1", l)));
    }

    /** A rating-prompt aura seen for more than two seconds offers the rate dialog once it is lost. */
    private Dialog promptAfterALongSighting() throws InterruptedException {
        seeTheAura();
        // The seeded aura has ratingPrompt set; the flag has to be up before the length of the
        // sighting matters.
        AppTestSupport.runUntil(() -> tracking.shouldShowRateApp);
        // This is real time, not looper time: 2100 ms is just over the two seconds the sighting
        // needs to last.
        Thread.sleep(2100);
        ((Tracker) dataManager.getTracker()).lose("w1");
        // Runs the loss handling on the main looper so that the rate dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateNowOpensTheAppsStorePage() throws Exception {
        Dialog rate = promptAfterALongSighting();
        rate.findViewById(R.id.rentatix_rateNowButton).performClick();
        // The store page intent carries this app's package name.
        assertEquals("market://details?id=" + tracking.getPackageName(), nextStarted().getDataString());
        // Pressing rate now is recorded in the preferences under shownRateApp.
        assertTrue(dataManager.getPreferences().getBoolean("shownRateApp", false));
    }

    @Test
    public void rateLaterWaitsADay() throws Exception {
        promptAfterALongSighting().findViewById(R.id.rentatix_rateLaterButton).performClick();
        // rateWaitUntil holds an absolute time in milliseconds, so subtracting now gives the delay
        // still to run.
        long day = dataManager.getPreferences().getLong("rateWaitUntil", 0) - System.currentTimeMillis();
        // 86400000 ms is one day. The 10-second margin covers the time between the click and this
        // read; for example, a stamp set 3 ms ago leaves 86399997.
        assertTrue(day > 86390000L && day <= 86400000L);
        // A second long sighting within that day shows no new dialog, so the latest dialog is
        // still the dismissed one and is not showing.
        assertFalse(promptAfterALongSighting().isShowing());
    }

    @Test
    public void theScreenshotButtonHandsTheShotToTheScreenshotScreen() throws Exception {
        seeTheAura();
        tracking.screenshotButton.performClick();
        Intent shot = nextStarted();
        assertEquals(ScreenshotActivityA2.class.getName(), shot.getComponent().getClassName());
        // File.length returns 0 for a missing file, so this checks that the shot was written and
        // is not empty.
        assertTrue(new File(shot.getStringExtra("screenshotFilePath")).length() > 0);
        // One sighting gives exactly one trigger event id.
        assertEquals(1, shot.getStringArrayExtra("triggerEventId").length);
        assertEquals("a1", shot.getStringExtra("auraId"));
    }

    @Test
    public void theMenuButtonOpensTheOrganizerAndItsCreateChoiceTheOverlays() throws Exception {
        tracking.organizerButton.performClick();
        // The organizer is started for a result, so its answer is handed back with receiveResult.
        ShadowActivity.IntentForResult organizer = shadowOf(tracking).getNextStartedActivityForResult();
        assertEquals(OrganizerTabActivity.class.getName(), organizer.intent.getComponent().getClassName());
        // When result code 1 comes back with no data, tracking starts the overlays activity.
        shadowOf(tracking).receiveResult(organizer.intent, 1, null);
        assertEquals(OverlaysActivity.class.getName(), shadowOf(tracking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSharingErrorShowsWhenNoShareLinkComes() throws Exception {
        seeTheAura();
        tracking.shareAuraButton.performClick();
        Dialog share = shownDialog(R.id.rentatix_shareEmailButton);
        // Stopping the server once the dialog is up makes the share link request fail.
        server.stop();
        share.findViewById(R.id.rentatix_shareEmailButton).performClick();
        Dialog error = shownDialog(R.id.rentatix_errorMessage);
        assertEquals(tracking.getString(R.string.rentatix_sharingError),
                ((TextView) error.findViewById(R.id.rentatix_errorMessage)).getText().toString());
    }

    @Test
    public void theCreatorIsAskedBeforeSharingTheirOwnAura() throws Exception {
        signIn("diver");
        seeTheAura();
        tracking.shareAuraButton.performClick();
        // diver owns aura a1, so sharing it asks for confirmation before anything else happens.
        Dialog confirm = shownDialog(R.id.rentatix_okButton);
        // The confirmation dialog puts its text in the errorMessage view.
        assertEquals(tracking.getString(R.string.rentatix_registration_required_share),
                ((TextView) confirm.findViewById(R.id.rentatix_errorMessage)).getText().toString());
        confirm.findViewById(R.id.rentatix_okButton).performClick();
        // Pressing OK sends the creator to the organizer.
        assertEquals(OrganizerTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The tooltip windows shown, by their titles. */
    static Map<String, View> shownTooltips() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        Map<String, View> tips = new HashMap<>();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            TextView title = root.findViewById(R.id.rentatix_tooltip_title);
            // Detached roots are skipped, so dismissed tooltips are no longer counted.
            if (title != null && root.isAttachedToWindow()) {
                tips.put(title.getText().toString(), root);
            }
        }
        return tips;
    }

    private void touch(View tip, int action) {
        // The arguments are down time 0, event time 0, the given action, x 1, y 1 and meta state
        // 0.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        // Moving the looper on by a second lets the dismissal or tap handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theHelpButtonShowsTheTooltipsUntilEachIsDismissed() throws Exception {
        tracking.helpButton.performClick();
        // Lets the tooltips come up before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The help button cannot be clicked while its tooltips are up.
        assertFalse(tracking.helpButton.isClickable());
        Map<String, View> tips = shownTooltips();
        assertTrue(tips.containsKey(tracking.getString(R.string.rentatix_tooltip_organizer_button_title)));
        // An ACTION_OUTSIDE on each tooltip dismisses it; once the last one is gone, the button is
        // unchecked and clickable again.
        for (View tip : tips.values()) {
            touch(tip, MotionEvent.ACTION_OUTSIDE);
        }
        assertFalse(tracking.helpButton.isChecked());
        assertTrue(tracking.helpButton.isClickable());
    }

    @Test
    public void theHelpTooltipOpensTheHelpPage() throws Exception {
        tracking.helpButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An ACTION_UP inside the help tooltip counts as a tap on it.
        touch(shownTooltips().get(tracking.getString(R.string.rentatix_tooltip_help_button_title)), MotionEvent.ACTION_UP);
        Intent help = nextStarted();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        // The URL is the helpUrl from the server seed.
        assertEquals("http://help.example/guide", help.getStringExtra("webUrl"));
    }
}
