/*
 * Exercises the Sharks list tab inside the app's tab host. setUp points the app at the replacement
 * server, empties the database, writes and syncs SharkScene's feed, then opens tab 2 and waits for
 * the list to get an adapter. Each test drives the list, search box, pull gesture, item clicks or
 * tab badge. It then reads the results back from the adapter, the services that were started, the
 * database or the Tracker tab's map. The names helper flattens the adapter's current rows into one
 * comma-separated string, so a single assert checks both order and filtering.
 */
package com.bralario.activities;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.service.SharkDetailService;
import com.bralario.testing.AppTestSupport;
import com.bralario.testing.SharkScene;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The Sharks tab's jobs, from SharksTabGroupActivity as the tabs start it. */
@RunWith(RobolectricTestRunner.class)
public class SharksTabTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;
    private BralarioTabActivity tabs;
    private SharksActivity sharks;

    @Before
    public void setUp() throws Exception {
        // The server serves files from the temporary folder and acts as the HTTP proxy, so the
        // app's network calls reach it.
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        // The database is emptied before the feed is written and synced, so the list holds only
        // this test's sharks.
        AppTestSupport.freshDatabase();
        SharkScene.writeSharks(data.getRoot().toPath());
        SharkScene.sync();
        tabs = SharkScene.openTabs();
        // Index 2 is the Sharks tab; the call returns its child activity under that id.
        sharks = SharkScene.showTab(tabs, 2, "SharksActivity");
        // The list fills asynchronously, so the tests only start once an adapter is set.
        AppTestSupport.runUntil(() -> sharks.sharkList.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsNewestPingFirstHidesZeroPingsAndGivesEachRowItsSpeciesIcon() {
        // Exactly these three names, in this order, are what the test's newest-ping ordering and
        // zero-ping rules expect.
        assertEquals("Mary Lee, Katharine, Hilton", names());
        View hilton = shown().getView(2, null, sharks.sharkList);
        // Only the prefix is checked, because the loader's URI for Hilton's row need only begin
        // with the tiger icon's address.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) hilton.findViewById(R.id.shark_image))
                .startsWith(SharkScene.ICONS + "tiger_blue.png"));
    }

    @Test
    public void searchKeepsNamesContainingTheTextInAnyCaseAndAnEmptyOrClearedSearchShowsAll() {
        TextView box = sharks.findViewById(R.id.searchBox);
        // Matching ignores case, so "AR" keeps mARy Lee and kathARine but not Hilton.
        box.setText("AR");
        assertEquals("Mary Lee, Katharine", names());
        box.setText("Mary Leez");
        assertEquals("", names());
        box.setText("");
        assertEquals("Mary Lee, Katharine, Hilton", names());
        box.setText("hil");
        assertEquals("Hilton", names());
        // Submitting through the keyboard's search action leaves the filter as it is.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Hilton", names());
        long t = SystemClock.uptimeMillis();
        // The touch lands 2 px inside the right padding edge, where the box's clear control is
        // expected; a down and up there empty the text and bring back all three names.
        float x = box.getWidth() - box.getPaddingRight() - 2, y = box.getHeight() / 2f;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", box.getText().toString());
        assertEquals("Mary Lee, Katharine, Hilton", names());
    }

    @Test
    public void pullingDownReloadsTheListRefetchesTheFeedAndStoresTheSpeciesIcons() throws Exception {
        // Lydia, a mako with one ping, reaches the database through this sync, yet the list keeps
        // its old three rows until it is pulled.
        SharkScene.writeSharks(data.getRoot().toPath(),
                SharkScene.shark(15, "Lydia", "Female", "Mature", "Mako Shark", "01 June 2013", 1));
        SharkScene.sync();
        assertEquals("Mary Lee, Katharine, Hilton", names());

        View list = sharks.findViewById(R.id.tab_sharks_listview);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // The moves run from y=25 to 525 in 100 px steps and the up comes at 600, which makes one
        // downward drag from y=5.
        for (int y = 25; y <= 600; y += 100)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));

        // Lydia now heads the list, so she holds the newest ping.
        AppTestSupport.runUntil(() -> names().startsWith("Lydia, Mary Lee"));
        // Among all started services, the SharkDetailService intent has to carry the server URL as
        // its url extra, as the splash sync sends it.
        Intent fetch = shadowOf(sharks).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(SharkDetailService.class.getName())).findFirst().get();
        assertEquals(Utility.getServerUrl(context()), fetch.getStringExtra("url"));
        // Icons are stored after the fetch, keyed by species and colour; the wait uses the mako
        // entry because only this feed brings it.
        AppTestSupport.runUntil(() -> SharkDataBaseAccessLayer.getSpecieImage("Mako Shark", "Orange") != null);
        // The stored file name need not match the colour key: Orange gives mako_red.
        assertEquals(SharkScene.ICONS + "mako_red.png", SharkDataBaseAccessLayer.getSpecieImage("Mako Shark", "Orange"));
        assertEquals(SharkScene.ICONS + "white_blue.png", SharkDataBaseAccessLayer.getSpecieImage("White Shark", "Blue"));
    }

    @Test
    public void tappingASharkShowsItsPathOnTheTrackerTab() throws Exception {
        GoogleMap map = SharkScene.map(tabs);
        // Clicking row 0, Mary Lee, switches the host to the Tracker tab and draws her path as one
        // polyline of two points with only her pin.
        sharks.sharkList.performItemClick(null, 0, 0);
        assertEquals("tabTracker", tabs.getTabHost().getCurrentTabTag());
        AppTestSupport.runUntil(() -> map.getPolylines().size() == 1);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals("Mary Lee", SharkScene.pins(map));
    }

    @Test
    public void badgeCountsSharksNotYetViewedAndViewingOneLowersIt() throws Exception {
        TextView badge = tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.new_notifications);
        // The badge starts at 2, the number of sharks in SharkScene's data not yet viewed.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        GoogleMap map = SharkScene.map(tabs);
        // Tab 1 is the Tracker; Katharine's pin shows once its map has loaded.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.runUntil(() -> SharkScene.pins(map).contains("Katharine"));
        Marker katharine = map.getMarkers().stream().filter(m -> m.getTitle().equals("Katharine")).findFirst().get();
        // Pin, then info window, then the dialog's profile item opens Katharine's profile, which
        // marks her as viewed.
        map.clickMarker(katharine);
        map.clickInfoWindow(katharine);
        ShadowDialog.getLatestDialog().findViewById(R.id.shark_profile).performClick();
        AppTestSupport.runUntil(() -> badge.getText().toString().equals("1"));
        // Row 1, Katharine, hides its new tag while row 0, Mary Lee, keeps it.
        assertEquals(View.GONE, shown().getView(1, null, sharks.sharkList).findViewById(R.id.newTag).getVisibility());
        assertEquals(View.VISIBLE, shown().getView(0, null, sharks.sharkList).findViewById(R.id.newTag).getVisibility());
    }

    private ListAdapter shown() {
        return sharks.sharkList.getAdapter();
    }

    /**
     * Reads the count and items from the adapter on every call, so it reflects a filter applied
     * after a text change; an empty list gives the empty string.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < shown().getCount(); i++)
            names.append(i == 0 ? "" : ", ").append(((SharkInfoObject) shown().getItem(i)).getName());
        return names.toString();
    }
}
