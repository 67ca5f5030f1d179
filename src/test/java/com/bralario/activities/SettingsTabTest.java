/*
 * Robolectric tests of the Settings tab's choosers. Each test opens a chooser child inside the
 * settings group, taps its checkboxes or rows, and presses back. It then checks shared
 * preferences, the label on the settings screen, the shark tables or the map's pins. setUp starts
 * the replacement server as the HTTP proxy, empties the database, writes and syncs the shark
 * scene, opens the tabs and shows SettingsActivity on tab 4. The chooser lists the scene's four
 * sharks as Ghost 11, Hilton 13, Katharine 12 and Mary Lee 14, and all of them start selected.
 */
package com.bralario.activities;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.testing.AppTestSupport;
import com.bralario.testing.SharkScene;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/** The Settings tab's jobs, from SettingGroupActivity as the tabs start it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;
    private SharkDataBaseAccessLayer database;
    private BralarioTabActivity tabs;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        // The proxy must be running before sync, which fetches the sharks written just below.
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        database = AppTestSupport.freshDatabase();
        SharkScene.writeSharks(data.getRoot().toPath());
        SharkScene.sync();
        tabs = SharkScene.openTabs();
        // Tab 4 holds the settings group; every open call reaches its choosers through this
        // activity.
        settings = SharkScene.showTab(tabs, 4, "SettingsActivity");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenSharksAreStoredWhenTheChooserCloses() throws Exception {
        ChooserSharkActivity chooser = open(R.id.tab_tracking_select_sharks, "ChooserSharkActivity");
        // All-sharks clears every row, because all start selected. Tapping row 1 then turns
        // Hilton, id 13, back on.
        chooser.findViewById(R.id.tab_settings_all_sharks).performClick();
        ListView list = chooser.findViewById(R.id.tab_sharks_listview);
        tapRow(list, 1);
        chooser.onBackPressed();
        assertEquals("Hilton", label(R.id.settings_sharks_view));
        // The choice reaches SELECTED_SHARKS only once the chooser is closed with back.
        assertEquals("11=0 12=0 13=1 14=0", selected("SELECTED_SHARKS"));
    }

    @Test
    public void aTappedRowOrCheckboxIsStoredInTheSharkTableAtOnce() throws Exception {
        ChooserSharkActivity chooser = open(R.id.tab_tracking_select_sharks, "ChooserSharkActivity");
        ListView list = chooser.findViewById(R.id.tab_sharks_listview);
        tapRow(list, 3); // Mary Lee off
        list.getChildAt(0).findViewById(R.id.select_item_checkbox).performClick(); // Ghost off
        // Rows 3 and 0 are Mary Lee 14 and Ghost 11. ZSHARK changes at once, with no back press.
        assertEquals("11=0 12=1 13=1 14=0", selected("ZSHARK"));
    }

    @Test
    public void timeWindowIsStoredAndShown() throws Exception {
        ChooserTrackingActivity chooser = open(R.id.tab_tracking_select_activity, "ChooserTrackingActivity");
        // Ticking past week must untick most recent, since only one time window is kept.
        chooser.findViewById(R.id.select_item_checkbox_pastweek).performClick();
        assertFalse(((CheckBox) chooser.findViewById(R.id.select_item_checkbox_mostrecent)).isChecked());
        chooser.onBackPressed();
        // The preference holds the key PastWeek, while the label shows the longer text.
        assertEquals("PastWeek", prefs("SettingsPreferencesActivity").getString("activity", null));
        assertEquals("Path From Past Week", label(R.id.settings_activity_view));
    }

    @Test
    public void genderAndMaturityAreStoredAndShown() throws Exception {
        ChooserGenderActivity gender = open(R.id.tab_tracking_select_gender, "ChooserGenderActivity");
        // Unticking female from the default Both leaves Male, both stored and shown.
        gender.findViewById(R.id.select_item_checkbox_female).performClick();
        gender.onBackPressed();
        assertEquals("Male", prefs("SettingsPreferencesGender").getString("gender", null));
        assertEquals("Male", label(R.id.settings_gender_view));

        ChooserMaturityActivity maturity = open(R.id.tab_tracking_select_maturity, "ChooserMaturityActivity");
        // Unticking immature stores false under Immature, and the label lists the two classes
        // left, joined by a comma.
        maturity.findViewById(R.id.select_item_checkbox_immature).performClick();
        maturity.onBackPressed();
        assertFalse(prefs("SettingsPreferencesMaturity").getBoolean("Immature", true));
        assertEquals("Mature,Undetermined", label(R.id.settings_maturity_view));
    }

    @Test
    public void keptSettingsOutlastAStartAndResetRestoresTheDefaults() throws Exception {
        ChooserGenderActivity gender = open(R.id.tab_tracking_select_gender, "ChooserGenderActivity");
        gender.findViewById(R.id.select_item_checkbox_female).performClick();
        gender.onBackPressed();
        // The save checkbox sets checkboxSelection, which lets the choices outlast a new start.
        settings.findViewById(R.id.select_item_checkbox).performClick();
        assertTrue(prefs("SaveSettings").getBoolean("checkboxSelection", false));
        // A new splash start with the flag set must keep Male.
        start();
        assertEquals("Male", prefs("SettingsPreferencesGender").getString("gender", null));

        // Reset puts gender back to Both and clears the save flag.
        settings.findViewById(R.id.tab_tracking_reset).performClick();
        assertEquals("Both", prefs("SettingsPreferencesGender").getString("gender", null));
        assertEquals("Both", label(R.id.settings_gender_view));
        assertFalse(prefs("SaveSettings").getBoolean("checkboxSelection", true));

        gender = open(R.id.tab_tracking_select_gender, "ChooserGenderActivity");
        // Unticking male now gives Female. With the save flag off, the next start must put Both
        // back.
        gender.findViewById(R.id.select_item_checkbox_male).performClick();
        gender.onBackPressed();
        assertEquals("Female", prefs("SettingsPreferencesGender").getString("gender", null));
        start();
        assertEquals("Both", prefs("SettingsPreferencesGender").getString("gender", null));
    }

    @Test
    public void trackSharksDrawsTheChosenSharksAndNoPinWhenTheFiltersLeaveNone() throws Exception {
        GoogleMap map = SharkScene.map(tabs);
        ChooserSharkActivity sharks = open(R.id.tab_tracking_select_sharks, "ChooserSharkActivity");
        tapRow(sharks.findViewById(R.id.tab_sharks_listview), 3); // Mary Lee off
        sharks.onBackPressed();
        ChooserGenderActivity gender = open(R.id.tab_tracking_select_gender, "ChooserGenderActivity");
        gender.findViewById(R.id.select_item_checkbox_male).performClick(); // females only
        gender.onBackPressed();
        // With Mary Lee off and only females kept, Katharine must be the single pin once the
        // Tracker tab shows.
        settings.findViewById(R.id.track_sharks_tracking).performClick();
        AppTestSupport.runUntil(() -> "tabTracker".equals(tabs.getTabHost().getCurrentTabTag()));
        AppTestSupport.runUntil(() -> SharkScene.pins(map).equals("Katharine"));

        SharkScene.showTab(tabs, 4, "SettingsActivity");
        ChooserMaturityActivity maturity = open(R.id.tab_tracking_select_maturity, "ChooserMaturityActivity");
        // Katharine counts as immature, so this filter must leave no shark to draw.
        maturity.findViewById(R.id.select_item_checkbox_immature).performClick(); // Katharine off too
        maturity.onBackPressed();
        settings.findViewById(R.id.track_sharks_tracking).performClick();
        AppTestSupport.runUntil(() -> map.getMarkers().isEmpty());
        // After the markers clear, any remaining work is run so that a pin drawn late would still
        // fail the empty check.
        SharkScene.settle();
        assertEquals("", SharkScene.pins(map));
    }

    /** A new start of the app through its splash screen. */
    private static void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.runUntil(splash::isFinishing);
    }

    private <T> T open(int row, String child) {
        settings.findViewById(row).performClick();
        // Choosers start inside the settings screen's parent group and are looked up there by the
        // given name.
        TabGroupActivity group = (TabGroupActivity) settings.getParent();
        @SuppressWarnings("unchecked")
        T chooser = (T) group.getLocalActivityManager().getActivity(child);
        return chooser;
    }

    private static void tapRow(ListView list, int position) throws InterruptedException {
        // Waits until the row at that position exists as a child view, since the click uses it.
        AppTestSupport.runUntil(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private String label(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String selected(String table) {
        StringBuilder rows = new StringBuilder();
        // Rows come ordered by ZSHARKID and are joined as id=flag with single spaces, for example
        // "11=0 12=1 13=1 14=0".
        try (Cursor c = database.getdataBase().rawQuery("SELECT ZSHARKID, ZISSELECTED FROM " + table + " ORDER BY ZSHARKID", null)) {
            while (c.moveToNext()) rows.append(rows.length() == 0 ? "" : " ").append(c.getString(0)).append('=').append(c.getString(1));
        }
        return rows.toString();
    }
}
