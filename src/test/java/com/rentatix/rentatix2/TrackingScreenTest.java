package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.trackingar.RentatixMainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * The tracking screen as the start opens it, behind the licence check: an aura the camera sees
 * is shown with its choices; its channel's link shared by email; the torch toggled.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingScreenTest {

    private ReplacementServer server;
    private DataManager dataManager;
    private CustomTrackingActivity tracking;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.serve("{\"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"super\": true, \"ownerId\": \"u9\"}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Great white\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"links\": []}]}");
        dataManager = SdkTestSupport.launchedWith(server, "a1");
        tracking = Robolectric.buildActivity(CustomTrackingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        dataManager.shutdown();
        server.stop();
    }

    private void seeTheAura() throws InterruptedException {
        ((Tracker) dataManager.getTracker()).recognise("w1");
        AppTestSupport.runUntil(() -> "Great white".equals(String.valueOf(tracking.getTitle())));
    }

    @Test
    public void aRecognisedAuraIsShownWithItsChoices() throws Exception {
        seeTheAura();
        assertEquals(View.VISIBLE, tracking.shareAuraButton.getVisibility());
        assertEquals(View.VISIBLE, tracking.rateAuraButton.getVisibility());
        assertEquals(View.VISIBLE, tracking.screenshotButton.getVisibility());
    }

    @Test
    public void theAurasChannelIsSharedByEmail() throws Exception {
        seeTheAura();
        tracking.shareAuraButton.performClick();
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_shareEmailButton) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rentatix_shareEmailButton).performClick();
        AppTestSupport.runUntil(() -> shadowOf(tracking).peekNextStartedActivity() != null);
        Intent email = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("/channels/get?id=reef"));
    }

    @Test
    public void theFlashButtonTurnsTheTorchOnAndOff() throws Exception {
        View flash = tracking.findViewById(R.id.rentatix_flashButton);
        Camera camera = ((RentatixMainView) tracking.findViewById(R.id.rentatix_mainView)).getCamera();
        flash.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
