/*
 * Checks the full-screen tracker map and the tracker web page in one test. The database is seeded
 * first. The test writes a two-shark feed into the replacement server's folder, runs
 * SharkDetailService until it stops itself and then builds the tabs. Only then does it set the
 * static RENDER_FULL_TRACKER_MAP flag and open the full map, expecting two markers, the flag
 * cleared again and a disclaimer dialog showing. The web activity is then checked for the page it
 * loads and for how back is handled.
 */
package com.bralario.activities;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;

import com.bralario.global.Utility;
import com.bralario.service.SharkDetailService;
import com.bralario.testing.AppTestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The full-screen map, drawn when RENDER_FULL_TRACKER_MAP asks for it, and the tracker web page. */
@RunWith(RobolectricTestRunner.class)
public class TrackerPagesTest {

    /**
     * A new folder for each test; the replacement server is started on it, and the feed file is
     * written into it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        // The database statics outlive each test's application, so they are dropped and reseeded
        // here; otherwise rows from an earlier test would remain.
        AppTestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fullMapDrawsTheSharksWhenAskedAndTheWebPageLoadsTheTracker() throws Exception {
        // One hour (3600 s) before now, in whole seconds like the feed's other times; used for
        // both latestPing and each ping's tz_datetime.
        long ping = System.currentTimeMillis() / 1000 - 3600;
        // Two sharks with one ping each, so the full map should end with exactly two markers.
        Files.writeString(data.getRoot().toPath().resolve("sharks.json"), "{\"sharks\": ["
                + "{\"id\": 11, \"name\": \"Mary Lee\", \"tagIdNumber\": \"TAG-A\", \"gender\": \"Female\", \"stageOfLife\": \"Mature\","
                + " \"species\": \"White Shark\", \"latestPing\": " + ping + ", \"updated\": 1500000100, \"pings\": ["
                + "  {\"id\": 501, \"tz_datetime\": \"" + ping + "\", \"latitude\": \"40.5\", \"longitude\": \"-70.25\"}]},"
                + "{\"id\": 12, \"name\": \"Katharine\", \"tagIdNumber\": \"TAG-B\", \"gender\": \"Female\", \"stageOfLife\": \"Mature\","
                + " \"species\": \"White Shark\", \"latestPing\": " + ping + ", \"updated\": 1500000100, \"pings\": ["
                + "  {\"id\": 601, \"tz_datetime\": \"" + ping + "\", \"latitude\": \"29.5\", \"longitude\": \"-80.1\"}]}]}");
        Intent sync = new Intent(context(), SharkDetailService.class).putExtra("url", Utility.getServerUrl(context()));
        // Start id 1 and no flags; runUntil then idles the main looper until the service calls
        // stopSelf, so both sharks are stored before any map is built.
        ServiceController<SharkDetailService> service = Robolectric.buildService(SharkDetailService.class, sync).create().startCommand(0, 1);
        AppTestSupport.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        Robolectric.buildActivity(BralarioTabActivity.class).setup();

        // The flag must be set before the activity is built.
        FullTrackerMapActivity.RENDER_FULL_TRACKER_MAP = true;
        FullTrackerMapActivity full = Robolectric.buildActivity(FullTrackerMapActivity.class).setup().get();
        GoogleMap map = ((SupportMapFragment) full.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        // Markers appear only after looper work runs, hence the wait rather than an immediate
        // count.
        AppTestSupport.runUntil(() -> map.getMarkers().size() == 2);
        // Drawing consumes the flag, so it is off again once the pins are up.
        assertFalse(FullTrackerMapActivity.RENDER_FULL_TRACKER_MAP);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        // The latest dialog must be this activity's own: its context wraps the full-map activity.
        assertSame(full, ((ContextWrapper) disclaimer.getContext()).getBaseContext());
        assertTrue(disclaimer.isShowing());
        full.findViewById(R.id.click_image_map_full).performClick();
        assertTrue(full.isFinishing());

        BralarioWebActivity web = Robolectric.buildActivity(BralarioWebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.tab_about_webview);
        assertEquals("http://www.example-org.example/tracker/mobile", shadowOf(page).getLastLoadedUrl());
        // With history to go back to, back must step the WebView back once and leave the activity
        // open.
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }
}
