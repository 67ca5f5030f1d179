/*
 * Exercises the first-time tooltip guides on the tracking screen under Robolectric, tracking
 * progress through the per-guide "seen" counters in shared preferences. The test seeds a
 * replacement server with one channel, world and aura, launches the SDK with aura a1 and opens the
 * tracking screen. It then recognises world w1 and waits for the main guide's counter, and finally
 * returns a result to the screen and checks the create guide's counter. The tooltip is looked up
 * on screen after each step.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The in-app guides on the tracking screen: the main guide's tooltips the first time an aura is
 * recognised, the create guide's once the overlays screen has made one, each counted as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppGuideTest {

    private ReplacementServer server;

    @After
    public void tearDown() {
        // DataManager is reached through getInstance, so it is shut down here to keep one test's
        // SDK state from carrying into the next.
        DataManager.getInstance().shutdown();
        server.stop();
    }

    /** The titles of the tooltips on screen. */
    private static Set<String> shownTooltips() {
        // Robolectric's main looper runs delayed tasks only when time is advanced, so a second is
        // idled before tooltips posted for later are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TrackingScreenTest.shownTooltips().keySet();
    }

    private static int seen(String guide) {
        // A guide never marked gives the default 0; for "mainGuide" the key read is
        // rentatixSeenNewFirstTimeGuide_mainGuide.
        return AppTestSupport.context().getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE).getInt("rentatixSeenNewFirstTimeGuide_" + guide, 0);
    }

    @Test
    public void eachGuideShowsTheTooltipsTheFirstTimeItIsDue() throws Exception {
        server = SdkTestSupport.serve("{\"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"super\": true}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Great white\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"links\": []}]}");
        DataManager dataManager = SdkTestSupport.launchedWith(server, "a1");
        CustomTrackingActivity tracking = Robolectric.buildActivity(CustomTrackingActivity.class).setup().get();
        String organizerTip = tracking.getString(R.string.rentatix_tooltip_organizer_button_title);
        // Nothing has been recognised yet, so no guide is due.
        assertTrue(shownTooltips().isEmpty());

        ((Tracker) dataManager.getTracker()).recognise("w1");
        // Waiting on the counter rather than the tooltip gives a single signal that the main guide
        // has run.
        AppTestSupport.runUntil(() -> seen("mainGuide") == 1);
        assertTrue(shownTooltips().contains(organizerTip));

        // Dismissing first means the later check only passes if the create guide shows the tooltip
        // again.
        TooltipManager.getInstance(tracking).dismissAll();
        tracking.onActivityResult(500, Activity.RESULT_OK, null);
        // Checked without waiting, so the create guide must be counted within onActivityResult
        // itself.
        assertEquals(1, seen("createGuide"));
        assertTrue(shownTooltips().contains(organizerTip));
    }
}
