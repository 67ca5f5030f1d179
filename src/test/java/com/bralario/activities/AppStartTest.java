/*
 * Robolectric tests of startup. After its delay the splash screen must start the tab host and
 * finish, and the tab host must open on the Tracker group with its map activity. Pressing back
 * during that delay must start nothing. An older database file must be replaced on upgrade. The
 * first two tests begin from a fresh database; the upgrade test writes a version-2 file of its own
 * before opening the database.
 */
package com.bralario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bralario.database.SharkDatabaseHelper;

import com.bralario.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The start: the application, the splash and its delay, then the tabs on the Tracker tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheTabsOnTheTrackerMap() throws Exception {
        AppTestSupport.freshDatabase();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs until the splash has asked to start an activity. peek leaves the intent in place
        // for the next line to take.
        AppTestSupport.runUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(BralarioTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The application's GCM registration came back to the app's push service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(s -> GCMIntentService.class.getName().equals(s.getComponent().getClassName())));

        // The tab host is built from the splash's own intent, as the system would launch it.
        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class, next).setup().get();
        assertEquals("tabTracker", tabs.getTabHost().getCurrentTabTag());
        Activity group = tabs.getLocalActivityManager().getActivity("tabTracker");
        assertTrue(group instanceof TrackerGroupActivity);
        assertTrue(((TrackerGroupActivity) group).getLocalActivityManager()
                .getActivity("TrackerMapActivity") instanceof TrackerMapActivity);
    }

    @Test
    public void backDuringTheSplashDelayOpensNoTabs() throws Exception {
        AppTestSupport.freshDatabase();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash is torn down inside the delay. The sleep and the idle of
        // the main looper then let any delayed start run before the check.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void anOlderInstallsDatabaseIsReplacedByTheAssetOnUpgrade() throws Exception {
        // Closing the shared helper releases the file so it can be deleted and rewritten below.
        SharkDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Shark_Tracker.sqlite");
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A version-2 file with one row in NewShark stands in for an older install. The checks
        // below expect version 3 with NewShark and SELECTED_SHARKS both empty, so the old row must
        // not survive.
        old.execSQL("CREATE TABLE NewShark (ZTAGIDNUMBER TEXT PRIMARY KEY NOT NULL, ZTAGDATE TEXT, is_shark_viewed INTEGER DEFAULT (0))");
        old.execSQL("INSERT INTO NewShark (ZTAGIDNUMBER) VALUES ('old')");
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = AppTestSupport.freshDatabase().getdataBase();
        assertEquals("ok", DatabaseUtils.stringForQuery(db, "PRAGMA integrity_check", null));
        assertEquals(3, db.getVersion());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "NewShark"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "SELECTED_SHARKS"));
    }
}
