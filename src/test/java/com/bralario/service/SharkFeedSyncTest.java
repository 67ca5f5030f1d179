/*
 * Runs the shark feed sync twice through SharkDetailService against a replacement server on a
 * temporary folder, checking the database after each run. The first feed stores two sharks with
 * their pings and records the highest updated time as the last time stamp. The second feed adds
 * deletions for shark TAG-A and ping 601. The test then expects TAG-A gone with its pings, and
 * shark 12 kept but left with no pings.
 */
package com.bralario.service;

import static com.bralario.testing.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Utility;
import com.bralario.testing.AppTestSupport;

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

import stubserver.ReplacementServer;

/** The first job: the shark feed sync, run through SharkDetailService as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SharkFeedSyncTest {

    /**
     * %s is the optional deletions entry. Mary Lee has two pings and Katharine one, and the two
     * sharks have different updated values.
     */
    private static final String SHARKS = "{\"sharks\": ["
            + "{\"id\": 11, \"name\": \"Mary Lee\", \"tagIdNumber\": \"TAG-A\", \"gender\": \"Female\","
            + " \"species\": \"White Shark\", \"stageOfLife\": \"Mature\", \"latestPing\": 1400000200,"
            + " \"updated\": 1500000100, \"pings\": ["
            + "  {\"id\": 501, \"tz_datetime\": \"1400000100\", \"latitude\": \"40.5\", \"longitude\": \"-70.25\"},"
            + "  {\"id\": 502, \"tz_datetime\": \"1400000200\", \"latitude\": \"41.0\", \"longitude\": \"-71.0\"}]},"
            + "{\"id\": 12, \"name\": \"Katharine\", \"tagIdNumber\": \"TAG-B\", \"gender\": \"Female\","
            + " \"species\": \"White Shark\", \"stageOfLife\": \"Mature\", \"latestPing\": 1400000300,"
            + " \"updated\": 1500000200, \"pings\": ["
            + "  {\"id\": 601, \"tz_datetime\": \"1400000300\", \"latitude\": \"29.5\", \"longitude\": \"-80.1\"}]}]%s}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;
    private SharkDataBaseAccessLayer database;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        database = AppTestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStoresSharksAndPingsThenAppliesLaterDeletion() throws Exception {
        writeFeed("");
        sync();

        assertEquals("11", database.getsharkID("TAG-A", context()));
        assertEquals("12", database.getsharkID("TAG-B", context()));
        // The latest of Mary Lee's pings: 1400000200 over 1400000100.
        assertEquals("1400000200", database.getSharkPings(11, context()));
        assertEquals("Mary Lee", database.getsharkDetail(11, context()).getName());
        // The stored time stamp is the larger updated value, Katharine's 1500000200, not Mary
        // Lee's 1500000100.
        assertEquals("1500000200", database.getLastTimeStamp(context()));

        // Both deletions are timed 1500000300, later than either shark's updated value.
        writeFeed(", \"deletions\": [{\"kind\": \"sharks\", \"id\": \"TAG-A\", \"time\": 1500000300},"
                + " {\"kind\": \"pings\", \"id\": \"601\", \"time\": 1500000300}]");
        sync();

        assertNull(database.getsharkID("TAG-A", context()));
        // Deleting the shark also removed its pings.
        assertNull(database.getSharkPings(11, context()));
        assertEquals("12", database.getsharkID("TAG-B", context()));
        // Ping 601 was Katharine's only one, so her latest ping reads null while she herself
        // stays.
        assertNull(database.getSharkPings(12, context()));
    }

    private void writeFeed(String deletions) throws Exception {
        Files.writeString(data.getRoot().toPath().resolve("sharks.json"), String.format(SHARKS, deletions));
    }

    /** Starts the service the way the Sharks list's pull to refresh does and waits until it stops. */
    private void sync() throws Exception {
        Intent intent = new Intent(context(), SharkDetailService.class);
        // The category is part of the pull-to-refresh start; the tracker test's start leaves it
        // out.
        intent.addCategory(SharkDetailService.TAG);
        intent.putExtra("url", Utility.getServerUrl(context()));
        ServiceController<SharkDetailService> controller =
                Robolectric.buildService(SharkDetailService.class, intent).create().startCommand(0, 1);
        // Waiting for stopSelf means the assertions see the finished sync.
        AppTestSupport.runUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
    }
}
