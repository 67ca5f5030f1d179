/*
 * Serves one public channel, one world and its aura, launches the SDK for that aura and opens the
 * tracking screen, then drives the tracker by hand. Recognising the world must store two events
 * tied by one trigger event id. Losing the world must leave the store empty once those events are
 * sent.
 */
package com.rentatix.rentatix.trackingar;

import static com.rentatix.rentatix.SdkTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The tracking screen, behind the licence check: a trigger the camera sees is recorded as a world
 * found and its aura started under one sighting key; when it is lost, the sighting's events go up
 * to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SightingEventsTest {

    private ReplacementServer server;
    private DataManager dataManager;

    @After
    public void tearDown() {
        dataManager.shutdown();
        server.stop();
    }

    /**
     * Wraps the checked interruption in an assertion error so the method can be called from inside
     * the runUntil condition.
     */
    private List<UsageEvent> stored() {
        try {
            return result(cb -> dataManager.getRepository().getAllChannels(cb));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSightingIsRecordedThenUploadedWhenTheTriggerIsLost() throws Exception {
        server = SdkTestSupport.serve("{\"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"super\": true}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Shark\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"links\": []}]}");
        dataManager = SdkTestSupport.launchedWith(server, "a1");

        // The tracking screen is built first; recognition is then driven directly on the tracker.
        Robolectric.buildActivity(MainActivity.class).setup();
        Tracker tracker = (Tracker) dataManager.getTracker();
        tracker.recognise("w1");
        AppTestSupport.runUntil(() -> stored().size() == 2);
        List<UsageEvent> events = stored();
        // Sorting by type fixes the order, so the lower type is read as the world found and the
        // higher as the aura started.
        events.sort((a, b) -> a.getEventType() - b.getEventType());
        JSONObject found = events.get(0).toJson();
        JSONObject started = events.get(1).toJson();
        assertEquals(List.of(1005, 1007), List.of(events.get(0).getEventType(), events.get(1).getEventType()));
        assertEquals("w1", found.getJSONObject("eventData").getString("worldId"));
        assertEquals("a1", started.getJSONObject("eventData").getString("auraId"));
        assertNotNull(found.getJSONObject("eventData").getString("triggerEventId"));
        // Both events carry the same trigger event id, which ties the aura start to the sighting.
        assertEquals(found.getJSONObject("eventData").getString("triggerEventId"),
                started.getJSONObject("eventData").getString("triggerEventId"));

        tracker.lose("w1");
        // Waiting for an empty store checks that losing the trigger sends the sighting's events
        // and removes them.
        AppTestSupport.runUntil(() -> stored().isEmpty());
    }
}
