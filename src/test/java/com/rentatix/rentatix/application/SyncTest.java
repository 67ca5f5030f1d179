/*
 * Runs a full content sync twice against a local replacement server that reads a JSON file from a
 * temporary directory. The phone server preference points the SDK at whichever server is current.
 * The first pass must fill the tracker with two auras, two triggers and one overlay. The second
 * pass serves only the first aura, at a new revision, and the tracker and repository must follow
 * it.
 */
package com.rentatix.rentatix.application;

import static com.rentatix.rentatix.SdkTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The SDK's content sync, behind the licence check: setup, then /phone/activeData against the
 * replacement server, its auras, triggers and overlays into the tracker and the repository; a
 * second sync brings an updated aura and drops a deleted one.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Template for the served file; format fills in the auras array. Worlds w1 and w2 act as
     * triggers and o1 as the only overlay.
     */
    private static final String CONTENT = "{\"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\","
            + " \"super\": true, \"ownerId\": \"u1\"}],"
            + " \"worlds\": [{\"id\": \"w1\", \"rev\": \"1-a\", \"name\": \"Fin\"}, {\"id\": \"w2\", \"rev\": \"1-a\", \"name\": \"Tail\"}],"
            + " \"overlays\": [{\"id\": \"o1\", \"rev\": \"1-a\", \"name\": \"Splash\", \"augType\": \"image\"}],"
            + " \"auras\": [%s]}";
    /**
     * The first aura takes its revision and name as format arguments, so the second serve can bump
     * them. Its link ties it to overlay o1.
     */
    private static final String SHARK = "{\"id\": \"a1\", \"rev\": \"%s\", \"name\": \"%s\", \"worldId\": \"w1\","
            + " \"channelId\": \"reef\", \"links\": [{\"id\": \"l1\", \"layer\": 0, \"overlayId\": \"o1\"}]}";
    private static final String RAY = "{\"id\": \"a2\", \"rev\": \"1-a\", \"name\": \"Ray\", \"worldId\": \"w2\","
            + " \"channelId\": \"reef\", \"links\": []}";

    private ReplacementServer server;
    private DataManager dataManager;

    /**
     * Stops any earlier server, writes the content to a fresh directory, starts a new server there
     * and points the phone server URL at its port. The data manager must exist before this runs,
     * since its preferences are written.
     */
    private void serve(String auras) throws Exception {
        if (server != null) {
            server.stop();
        }
        Path data = Files.createTempDirectory("sdk");
        Files.write(data.resolve("sdk.json"), String.format(CONTENT, auras).getBytes(StandardCharsets.UTF_8));
        server = ReplacementServer.start(data);
        dataManager.getPreferences().edit().putString("phoneServerUrl", "http://127.0.0.1:" + server.port() + "/").apply();
    }

    @After
    public void tearDown() {
        // Shutting down the syncer's scheduler stops further sync runs once the test is over.
        dataManager.getAuraSyncer().getScheduler().shutdownNow();
        server.stop();
    }

    /**
     * Sorting makes the comparison independent of the order in which the tracker returns its
     * objects.
     */
    private static List<String> idRevs(List<BasicCouchObject> objects) {
        List<String> idRevs = new ArrayList<String>();
        for (BasicCouchObject object : objects) {
            idRevs.add(object.getId() + "@" + object.getRev());
        }
        java.util.Collections.sort(idRevs);
        return idRevs;
    }

    private List<String> stored() throws Exception {
        List<Aura> auras = result(cb -> dataManager.getRepository().getAllAuras(cb));
        List<String> names = new ArrayList<String>();
        for (Aura aura : auras) {
            names.add(aura.getName() + "@" + aura.getAuraRev());
        }
        return names;
    }

    @Test
    public void contentIsSyncedFromTheServerThenUpdatedAndDeleted() throws Exception {
        dataManager = SdkTestSupport.freshDataManager();
        serve(String.format(SHARK, "1-a", "Shark") + ", " + RAY);
        SdkTestSupport.launch(dataManager);

        final TrackerInterface tracker = dataManager.getTracker();
        dataManager.getAuraSyncer().startSync(true);
        AppTestSupport.runUntil(() -> dataManager.getAuraSyncer().syncState == AuraSyncState.COMPLETE);
        assertEquals(List.of("a1@1-a", "a2@1-a"), idRevs(tracker.getAllAuraIdRevs()));
        assertEquals(List.of("w1@1-a", "w2@1-a"), idRevs(tracker.getAllTriggerIdRevs()));
        assertEquals(List.of("o1@1-a"), idRevs(tracker.getAllOverlayIdRevs()));
        assertEquals(List.of("Ray@1-a", "Shark@1-a"), stored());

        serve(String.format(SHARK, "2-b", "Great shark"));
        dataManager.getAuraSyncer().startSync(true);
        // The sync state was already COMPLETE after the first pass, so the wait also requires a2
        // to be gone and a1 to be at 2-b. Otherwise it could pass before the second sync had been
        // applied.
        AppTestSupport.runUntil(() -> tracker.getAura("a2") == null && "2-b".equals(tracker.getAura("a1").getAuraRev())
                && dataManager.getAuraSyncer().syncState == AuraSyncState.COMPLETE);
        // Trigger w2 goes with its only aura, while w1 stays for the updated a1.
        assertEquals(List.of("w1@1-a"), idRevs(tracker.getAllTriggerIdRevs()));
        assertEquals(List.of("Great shark@2-b"), stored());
        assertNull(tracker.getAura("a2"));
    }
}
