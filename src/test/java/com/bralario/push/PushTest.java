/*
 * Exercises push through GCMRegistrar and GCMIntentService against a replacement server on a
 * temporary folder. The registration tests do one of two things: run the service for the
 * REGISTRATION intent, or rerun the application's start with a stored id that was never sent. Each
 * then waits for the id to reach devices.txt. The shark-push tests go through push, which runs the
 * service for the RECEIVE intent. They then wait for notification 12 and check the synced
 * database, the notification's intent, and how a later feed's deletions are applied. Every test
 * starts from a fresh database and a feed with no deletions.
 */
package com.bralario.push;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.bralario.activities.BralarioTabActivity;
import com.bralario.activities.GCMIntentService;
import com.bralario.activities.R;
import com.bralario.activities.SharkDetailActivity;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.testing.AppTestSupport;
import com.google.android.gcm.GCMRegistrar;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.ReplacementServer;

/** Push as the application and the GCM host run it: registration, a shark's push, its deletions. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * %s takes either nothing or a comma followed by a deletions array, so the JSON is valid both
     * ways. Shark 12 has two pings and two images, so a deletion can remove one of each and leave
     * the other.
     */
    private static final String SHARKS = "{\"sharks\": ["
            + "{\"id\": 11, \"name\": \"Mary Lee\", \"tagIdNumber\": \"TAG-A\", \"gender\": \"Female\","
            + " \"species\": \"White Shark\", \"stageOfLife\": \"Mature\", \"latestPing\": 1400000200, \"updated\": 1500000100,"
            + " \"images\": [{\"id\": 901, \"filename\": \"a.jpg\"}],"
            + " \"pings\": [{\"id\": 501, \"tz_datetime\": \"1400000200\", \"latitude\": \"40.5\", \"longitude\": \"-70.25\"}]},"
            + "{\"id\": 12, \"name\": \"Katharine\", \"tagIdNumber\": \"TAG-B\", \"gender\": \"Female\","
            + " \"species\": \"White Shark\", \"stageOfLife\": \"Mature\", \"latestPing\": 1400000300, \"updated\": 1500000100,"
            + " \"images\": [{\"id\": 902, \"filename\": \"b.jpg\"}, {\"id\": 903, \"filename\": \"c.jpg\"}],"
            + " \"pings\": [{\"id\": 601, \"tz_datetime\": \"1400000300\", \"latitude\": \"29.5\", \"longitude\": \"-80.1\"},"
            + "  {\"id\": 602, \"tz_datetime\": \"1400000250\", \"latitude\": \"29.0\", \"longitude\": \"-80.0\"}]}]%s}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;
    private SharkDataBaseAccessLayer database;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        database = AppTestSupport.freshDatabase();
        // A push triggers a sync, so a feed must be in place before any test pushes.
        writeFeed("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startRegistersTheDeviceOnTheServer() throws Exception {
        // The GCM host is expected to have started the service with a REGISTRATION intent; running
        // it sends the id to the server.
        runPushService("com.google.android.c2dm.intent.REGISTRATION");
        AppTestSupport.runUntil(() -> GCMRegistrar.isRegisteredOnServer(context()));
        String regId = GCMRegistrar.getRegistrationId(context());
        assertTrue(regId.length() > 0);
        // The server's list must hold this id once and nothing else.
        assertEquals(List.of(regId), Files.readAllLines(data.getRoot().toPath().resolve("devices.txt")));
    }

    @Test
    public void startRegistersADeviceKnownToGcmButNotToTheServer() throws Exception {
        // A device GCM already knows as known-id, whose registration never reached the server
        // (onServer false).
        context().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
                .putString("regId", "known-id").putBoolean("onServer", false).commit();
        // Rerunning onCreate repeats the application's start, which must notice onServer is false
        // and send the stored id.
        RuntimeEnvironment.getApplication().onCreate();
        AppTestSupport.runUntil(() -> GCMRegistrar.isRegisteredOnServer(context()));
        assertEquals(List.of("known-id"), Files.readAllLines(data.getRoot().toPath().resolve("devices.txt")));
    }

    @Test
    public void sharkPushSyncsNotifiesAndOpensThatShark() throws Exception {
        // The notification id is the shark id, as the wait on notification 12 shows.
        push("12", "Katharine pinged", "TAG-B");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.runUntil(() -> shadowOf(manager).getNotification(12) != null);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("Katharine pinged", notification.tickerText.toString());
        // Of shark 12's two ping times, 1400000300 is later than 1400000250, so the sync had
        // stored the feed by the time the notification appeared.
        assertEquals("1400000300", database.getSharkPings(12, context()));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Opens the notification as the system would, by starting the tabs with its saved intent.
        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class, open).setup().get();
        assertEquals("tabSharks", tabs.getTabHost().getCurrentTabTag());
        // The push intent must select the Sharks tab and start the detail activity for shark 12.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("sharkId"));
        SharkDetailActivity shown = Robolectric.buildActivity(SharkDetailActivity.class, detail).setup().get();
        assertEquals("Katharine", ((TextView) shown.findViewById(R.id.shark_detail_header)).getText().toString());
        // Once the detail has been shown, the push flag must be back to false.
        assertFalse(Constants.IS_COMING_FROM_PUSHNOTIFICATION);
    }

    @Test
    public void secondPushForASharkOpensItsNewDetails() throws Exception {
        push("12", "Katharine pinged", "TAG-B");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.runUntil(() -> shadowOf(manager).getNotification(12) != null);
        // The second feed changes every updated time from 1500000100 to 1500000200 and renames
        // Katharine.
        Files.writeString(data.getRoot().toPath().resolve("sharks.json"), String.format(SHARKS, "")
                .replace("1500000100", "1500000200").replace("\"Katharine\"", "\"Katharine Two\""));
        push("12", "Katharine renamed", "TAG-B");
        // The second push reuses id 12, so its changed ticker text is how the test knows the
        // second push was handled.
        AppTestSupport.runUntil(() -> "Katharine renamed".equals(shadowOf(manager).getNotification(12).tickerText.toString()));

        PendingIntent open = shadowOf(manager).getNotification(12).contentIntent;
        // The pending intent must carry the name from the second sync, not the first.
        assertEquals("Katharine Two", shadowOf(open).getSavedIntent().getStringExtra("sharkName"));
        assertTrue((shadowOf(open).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }

    @Test
    public void pushSyncAppliesTheFeedsDeletions() throws Exception {
        push("12", "Katharine pinged", "TAG-B");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.runUntil(() -> shadowOf(manager).getNotification(12) != null);
        // One deletion of each kind: shark TAG-A, ping 601 and image 902 of shark 12, all at
        // 1500000200.
        writeFeed(", \"deletions\": [{\"kind\": \"sharks\", \"id\": \"TAG-A\", \"time\": 1500000200},"
                + " {\"kind\": \"pings\", \"id\": \"601\", \"time\": 1500000200}, {\"kind\": \"images\", \"id\": \"902\", \"time\": 1500000200}]");
        push("12", "Katharine again", "TAG-B");
        // Waits on both the shark deletion and the image deletion before any assertion.
        AppTestSupport.runUntil(() -> database.getsharkID("TAG-A", context()) == null
                && column("SELECT ZIMAGE_ID FROM ZIMAGE").equals(List.of("903")));

        // A shark goes with its pings and images; a ping or an image goes alone.
        assertNull(database.getSharkPings(11, context()));
        // Shark 12 stays, keeping ping 602 and image 903, which had no deletion.
        assertEquals("12", database.getsharkID("TAG-B", context()));
        assertEquals(List.of("602"), column("SELECT ZPINGID FROM ZPING"));
        assertEquals(List.of("903"), column("SELECT ZIMAGE_ID FROM ZIMAGE"));
    }

    /**
     * The id extra is the shark id and tagIdNumber its tag; pushMessage makes the GCM host start
     * the service with a RECEIVE intent, which runPushService then runs.
     */
    private void push(String id, String alert, String tagIdNumber) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putString("alert", alert);
        extras.putString("tagIdNumber", tagIdNumber);
        GCMRegistrar.pushMessage(context(), extras);
        runPushService("com.google.android.c2dm.intent.RECEIVE");
    }

    /** Runs the push service with the intent the GCM host last started it with for the action. */
    private static void runPushService(String action) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        AppTestSupport.runUntil(() -> {
            // Drains every queued start on each pass and keeps the last one with this action, so
            // earlier ones and starts for other actions are consumed. The array lets the lambda
            // hand its result out.
            for (Intent next; (next = app.getNextStartedService()) != null; ) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        // Only starts the service; callers wait on its effects, not on its stopping.
        Robolectric.buildService(GCMIntentService.class, found[0]).create().startCommand(0, 1);
    }

    private List<String> column(String query) {
        List<String> values = new ArrayList<>();
        // Reads the first column of each row as a string, in cursor order; try-with-resources
        // closes the cursor.
        try (Cursor cursor = database.getdataBase().rawQuery(query, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    private void writeFeed(String deletions) throws Exception {
        // deletions must be empty or start with a comma to fit the template.
        Files.writeString(data.getRoot().toPath().resolve("sharks.json"), String.format(SHARKS, deletions));
    }
}
