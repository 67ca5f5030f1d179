/*
 * Checks the order of services at the app's start. Building the splash must start
 * SharkSpeciesService, and that service must store the feed's species icons and then start
 * SharkDetailService. nextStart finds each start among the queued service intents. Waiting for the
 * species service to stop itself makes sure the icons are stored before they are read back.
 */
package com.bralario.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralario.activities.SplashActivity;
import com.bralario.database.SharkDataBaseAccessLayer;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import stubserver.ReplacementServer;

/** The start's species icons: the splash starts SharkSpeciesService, which then starts the sync. */
@RunWith(RobolectricTestRunner.class)
public class SharkSpeciesServiceTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy();
        AppTestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashFetchesSpeciesIconsThenStartsTheSync() throws Exception {
        // One shark with only the fields the species step uses; its mobile icons have a blue and a
        // red address.
        Files.writeString(data.getRoot().toPath().resolve("sharks.json"), "{\"sharks\": [{\"id\": 11,"
                + " \"tagIdNumber\": \"TAG-A\", \"species\": \"White Shark\", \"species_icons\": {\"mobile\":"
                + " {\"blue\": \"http://icons.example/white-blue.png\", \"red\": \"http://icons.example/white-red.png\"}}}]}");
        Robolectric.buildActivity(SplashActivity.class).setup();

        ServiceController<SharkSpeciesService> species =
                Robolectric.buildService(SharkSpeciesService.class, nextStart(SharkSpeciesService.class)).create().startCommand(0, 1);
        AppTestSupport.runUntil(() -> shadowOf(species.get()).isStoppedBySelf());
        // The colour names map onto the icon keys: Orange reads the red icon and Blue the blue
        // one.
        assertEquals("http://icons.example/white-red.png", SharkDataBaseAccessLayer.getSpecieImage("White Shark", "Orange"));
        assertEquals("http://icons.example/white-blue.png", SharkDataBaseAccessLayer.getSpecieImage("White Shark", "Blue"));
        // Times out unless the species service started the sync.
        nextStart(SharkDetailService.class);
    }

    /** The next start of the given service, skipping the other services started meanwhile. */
    private static Intent nextStart(Class<?> service) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        AppTestSupport.runUntil(() -> {
            // Stops draining at the first match, so later starts stay queued for the next call;
            // non-matching starts before it are consumed.
            for (Intent next; found[0] == null && (next = app.getNextStartedService()) != null; ) {
                if (service.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
