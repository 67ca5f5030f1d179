/*
 * Tests the Tracker tab's map over feeds that TrackerFixture serves. It covers where pins appear
 * and how they are drawn, the path a pin draws, and the refresh arrow picking up added and deleted
 * sharks. It also covers the disclaimer, snapshot share, legend, banner and the filter
 * preferences. Each test serves a feed, syncs it, and opens the tracker once a given number of
 * pins shows; helpers read pins back as sorted titles and positions as text. choose and
 * openProfile walk pin, info window and dialog item, and openProfile is static so SharkDetailTest
 * can reuse it.
 */
package com.bralario.activities;

import static com.bralario.activities.TrackerFixture.HAL;
import static com.bralario.activities.TrackerFixture.KATHARINE;
import static com.bralario.activities.TrackerFixture.MARY;
import static com.bralario.activities.TrackerFixture.OLD_TOM;
import static com.bralario.activities.TrackerFixture.at;
import static com.bralario.activities.TrackerFixture.map;
import static com.bralario.activities.TrackerFixture.marker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.testing.AppTestSupport;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Tracker tab's map: pins, refresh, a shark's path, and the filters it applies. */
@RunWith(RobolectricTestRunner.class)
public class TrackerMapTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private TrackerFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new TrackerFixture(data.getRoot().toPath());
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void mapPinsEachSharkAtItsLatestPingColouredByAge() throws Exception {
        fixture.serve(MARY, KATHARINE);
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(2);

        Marker mary = marker(tracker, "Mary Lee");
        // Mary's newest ping, an hour old at 41.0,-71.0, wins over her older one at 40.5,-70.25.
        assertEquals("41.0,-71.0", at(mary.getPosition()));
        assertEquals("30.0,-80.0", at(marker(tracker, "Katharine").getPosition()));
        // Pins of the last 30 days are orange, older ones blue; the blue ones are drawn flat.
        assertFalse(mary.isFlat());
        assertTrue(marker(tracker, "Katharine").isFlat());
    }

    @Test
    public void pathFromTheMarkerDialogAndFromTheDetailPage() throws Exception {
        fixture.serve(MARY, KATHARINE);
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(2);

        choose(tracker, "Mary Lee", R.id.shark_path);
        AppTestSupport.runUntil(() -> map(tracker).getPolylines().size() == 1);
        // The polyline runs from the oldest ping to the newest, and only the chosen shark's pin
        // stays, at its latest point.
        assertEquals("[40.5,-70.25, 41.0,-71.0]", at(map(tracker).getPolylines().get(0).getPoints()));
        assertEquals(1, map(tracker).getMarkers().size());
        assertEquals("41.0,-71.0", at(marker(tracker, "Mary Lee").getPosition()));

        // "Where have I been" on the profile closes it and draws the path on the map again.
        SharkDetailActivity detail = openProfile(tracker, "Mary Lee");
        detail.findViewById(R.id.shark_detail_shark_where).performClick();
        // The tap brings the tab group back to the same tracker instance rather than a new one.
        assertSame(tracker, ((TabGroupActivity) tracker.getParent()).getCurrentActivity());
        // A please-wait dialog shows while the path is redrawn; waiting for it to close and for
        // one polyline keeps the test from reading the map mid-draw.
        Dialog pleaseWait = ShadowDialog.getLatestDialog();
        AppTestSupport.runUntil(() -> !pleaseWait.isShowing() && map(tracker).getPolylines().size() == 1);
        assertEquals("[40.5,-70.25, 41.0,-71.0]", at(map(tracker).getPolylines().get(0).getPoints()));
    }

    @Test
    public void refreshArrowFetchesNewAndDeletedSharks() throws Exception {
        fixture.serve(MARY, KATHARINE);
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(2);

        // A third shark with a newer updated stamp, fetched by the arrow, adds Hal's pin at his
        // single ping.
        fixture.serve(MARY, KATHARINE, HAL);
        refresh(tracker);
        assertEquals("[Hal, Katharine, Mary Lee]", titles(tracker));
        assertEquals("35.0,-75.0", at(marker(tracker, "Hal").getPosition()));

        // TAG-12 is Katharine's tag id as shark() builds it; a feed holding only her deletion
        // removes her pin and keeps the others.
        fixture.delete("TAG-12");
        refresh(tracker);
        assertEquals("[Hal, Mary Lee]", titles(tracker));
    }

    /** The arrow button, until the map is drawn again. */
    private static void refresh(TrackerMapActivity tracker) throws Exception {
        tracker.findViewById(R.id.click_image_map_arrow).performClick();
        // Refresh shows two dialogs in turn; the second is fetched only after the first closes, so
        // the latest dialog is the please-wait one.
        Dialog refreshing = ShadowDialog.getLatestDialog();
        AppTestSupport.runUntil(() -> !refreshing.isShowing());
        Dialog pleaseWait = ShadowDialog.getLatestDialog();
        AppTestSupport.runUntil(() -> !pleaseWait.isShowing() && !tracker.findViewById(R.id.progressbar).isShown());
    }

    @Test
    public void pathOfASharkWithNoRecentPingsDrawsNothing() throws Exception {
        fixture.serve(MARY, OLD_TOM);
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(2);

        // Old Tom's only ping is three years old.
        choose(tracker, "Old Tom", R.id.shark_path);
        Dialog pleaseWait = ShadowDialog.getLatestDialog();
        AppTestSupport.runUntil(() -> !pleaseWait.isShowing());
        // Choosing his path clears every pin, Mary's included, draws no line, and has to leave the
        // progress bar hidden.
        assertTrue(map(tracker).getMarkers().isEmpty());
        assertTrue(map(tracker).getPolylines().isEmpty());
        assertFalse(tracker.findViewById(R.id.progressbar).isShown());
    }

    @Test
    public void disclaimerSnapshotShareLegendAndBanner() throws Exception {
        fixture.serve(MARY);
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(1);

        // The first-run disclaimer follows the first drawing of the map.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        ((CheckBox) disclaimer.findViewById(R.id.checkBoxDontShow)).performClick();
        // Ticking don't-show and then confirming closes the dialog and stores isChecked as true in
        // DialogPreference.
        disclaimer.findViewById(R.id.confirmBtn).performClick();
        assertFalse(disclaimer.isShowing());
        assertTrue(tracker.getSharedPreferences("DialogPreference", Context.MODE_PRIVATE).getBoolean("isChecked", false));

        tracker.findViewById(R.id.shareSnapShot).performClick();
        // The snapshot is shared asynchronously, so the test waits for a started activity; its
        // stream must be a non-empty share.jpg file.
        AppTestSupport.runUntil(() -> shadowOf(tracker).peekNextStartedActivity() != null);
        Intent share = shadowOf(tracker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File snapshot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share.jpg", snapshot.getName());
        assertTrue(snapshot.length() > 0);

        // The dot button shows the ping legend.
        tracker.findViewById(R.id.click_image_map_dot).performClick();
        assertTrue(tracker.findViewById(R.id.dot_ping_linear_layout).isShown());

        View header = tracker.findViewById(R.id.top_header_menu);
        View banner = tracker.findViewById(R.id.top_static_banner);
        (header.isShown() ? header : banner).performClick();
        // The visible one of header and banner is tapped first, then whichever shows next, so the
        // test holds from either starting state; each tap swaps which of the two is shown.
        boolean bannerShown = banner.isShown();
        (bannerShown ? banner : header).performClick();
        assertEquals(!bannerShown, banner.isShown());
        assertEquals(bannerShown, header.isShown());
    }

    @Test
    public void filtersCombineGenderMaturityTimeWindowAndSelectedSharks() throws Exception {
        fixture.serve(MARY, KATHARINE, HAL, OLD_TOM);
        fixture.sync();
        String all = "Mature Immature Undetermined";

        // Male keeps Hal and Old Tom whatever their ping ages under MostRecent.
        assertEquals("[Hal, Old Tom]", titles(show("Male", all, "MostRecent", 2)));
        // Female and Immature together leave only Katharine.
        assertEquals("[Katharine]", titles(show("Female", "Immature", "MostRecent", 1)));
        // Leaving out Immature drops Katharine alone.
        assertEquals("[Hal, Mary Lee, Old Tom]", titles(show("Both", "Mature Undetermined", "MostRecent", 3)));
        // Only Mary's ping, an hour old, falls within 24 hours; Hal's is 71 hours old.
        assertEquals("[Mary Lee]", titles(show("Both", all, "Last24HrsPing", 1)));
        // Hal's ping, NOW minus 3 days plus 1 hour, is 71 hours old, so a 72-hour window keeps him
        // with Mary and draws one path per shark.
        TrackerMapActivity paths = show("Both", all, "Last72Hrs", 2);
        assertEquals("[Hal, Mary Lee]", titles(paths));
        assertEquals(2, map(paths).getPolylines().size());

        // Clearing ZISSELECTED for shark 11, Mary, drops her from the map and leaves the other
        // three.
        new SharkDataBaseAccessLayer(paths).updateSharkTableISelected("UPDATE ZSHARK SET ZISSELECTED=0 WHERE ZSHARKID=11");
        assertEquals("[Hal, Katharine, Old Tom]", titles(show("Both", all, "MostRecent", 3)));
    }

    /** Opens the map under these filter settings once it shows the given number of pins. */
    private TrackerMapActivity show(String gender, String stages, String window, int pins) throws Exception {
        Context context = AppTestSupport.context();
        // The settings are saved with commit, which writes them before openTracker starts a new
        // tab host.
        context.getSharedPreferences("SettingsPreferencesGender", Context.MODE_PRIVATE).edit().putString("gender", gender).commit();
        SharedPreferences.Editor maturity = context.getSharedPreferences("SettingsPreferencesMaturity", Context.MODE_PRIVATE).edit();
        for (String stage : new String[] {"Mature", "Immature", "Undetermined"}) {
            // Each of the three stages is stored as true only if the space-separated stages text
            // names it.
            maturity.putBoolean(stage, Arrays.asList(stages.split(" ")).contains(stage));
        }
        maturity.commit();
        context.getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE).edit().putString("activity", window).commit();
        return fixture.openTracker(pins);
    }

    private static String titles(TrackerMapActivity tracker) {
        // Titles are sorted, so the order in which pins were added doesn't matter.
        return map(tracker).getMarkers().stream().map(Marker::getTitle).sorted().collect(Collectors.toList()).toString();
    }

    /** The profile that a pin's info dialog opens in the Tracker tab. */
    static SharkDetailActivity openProfile(TrackerMapActivity tracker, String shark) throws Exception {
        choose(tracker, shark, R.id.shark_profile);
        // The profile item replaces the group's current activity, so that activity is the profile.
        return (SharkDetailActivity) ((TabGroupActivity) tracker.getParent()).getCurrentActivity();
    }

    /** Taps the pin, its info window, then the item of the info dialog. */
    static void choose(TrackerMapActivity tracker, String shark, int item) {
        // Each call fetches the latest dialog, so it has to come right after the info-window tap
        // that opens it.
        Marker marker = marker(tracker, shark);
        map(tracker).clickMarker(marker);
        map(tracker).clickInfoWindow(marker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(item).performClick();
    }
}
