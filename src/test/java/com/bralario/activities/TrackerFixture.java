/*
 * Sets up the Tracker tab's test world. The constructor starts the replacement server as the HTTP
 * proxy over a data folder, empties the database and writes two plain PNGs for the photo feed.
 * Static helpers compose shark JSON with pings timed from NOW. serve and delete rewrite
 * sharks.json with an increasing updated stamp. sync runs SharkDetailService as the splash does,
 * and openTracker launches the tab host and waits for the map's pins. Tests call serve, sync and
 * openTracker in that order, and stop at the end; map, marker and at read the map back as text.
 */
package com.bralario.activities;

import static com.bralario.testing.AppTestSupport.context;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralario.global.Utility;
import com.bralario.service.SharkDetailService;
import com.bralario.testing.AppTestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.ReplacementServer;

/** The Tracker tab as the app opens it, over sharks that the replacement server serves. */
final class TrackerFixture {

    /**
     * Seconds since the epoch, taken once when the class loads, so all ping times and the first
     * updated stamp share one clock.
     */
    static final long NOW = System.currentTimeMillis() / 1000;
    static final long HOUR = 3600;
    static final long DAY = 86400;

    /** Mary Lee: pinged 2 days and 1 hour ago, two photos and a video. */
    static final String MARY = shark(11, "Mary Lee", "Female", "Mature", ", \"tagDate\": \"05 March 2012 12:00:00 PM UTC\","
            + " \"description\": \"Tagged off Cape Cod\", \"profile_url\": \"http://www.shark-tracker.example/profile/\","
            + " \"images\": [{\"id\": 1, \"filename\": \"a.png\", \"encrypted_name\": \"mary-a\"},"
            + " {\"id\": 2, \"filename\": \"b.png\", \"encrypted_name\": \"mary-b\"}],"
            + " \"videos\": [{\"url\": \"http://www.youtube.com/watch?v=abc123&feature=share\"}]",
            ping(501, NOW - 2 * DAY, 40.5, -70.25), ping(502, NOW - HOUR, 41.0, -71.0));
    /** Katharine: last pinged 35 days ago. */
    static final String KATHARINE = shark(12, "Katharine", "Female", "Immature", "",
            ping(601, NOW - 40 * DAY, 29.5, -80.1), ping(602, NOW - 35 * DAY, 30.0, -80.0));
    /** Hal: pinged just under 3 days ago. */
    static final String HAL = shark(13, "Hal", "Male", "Mature", "", ping(701, NOW - 3 * DAY + HOUR, 35.0, -75.0));
    /** Old Tom: pinged 3 years ago only. */
    static final String OLD_TOM = shark(14, "Old Tom", "Male", "Undetermined", "", ping(801, NOW - 3 * 365 * DAY, 25.0, -90.0));

    final Path data;
    final ReplacementServer server;
    /**
     * Stamp for the next feed; serve and delete raise it before writing, so feeds get strictly
     * increasing values starting at NOW+1.
     */
    private long updated = NOW;

    TrackerFixture(Path data) throws Exception {
        this.data = data;
        server = ReplacementServer.start(data).useAsHttpProxy();
        AppTestSupport.freshDatabase();
        // The flag is static, so it has to be reset or it would carry over from an earlier test in
        // the same JVM.
        SplashActivity.singleSharkClicked = false; // as the splash starts the app
        Files.createDirectories(data.resolve("images"));
        for (String name : new String[] {"a.png", "b.png"}) {
            // 40x600 RGB images with the file names that MARY's images list uses, so the gallery
            // gets files it can decode.
            ImageIO.write(new BufferedImage(40, 600, BufferedImage.TYPE_INT_RGB), "png", data.resolve("images/" + name).toFile());
        }
    }

    static String ping(int id, long time, double lat, double lng) {
        // Time and coordinates go out as quoted strings: ping(502, NOW-3600, 41.0, -71.0) gives
        // tz_datetime NOW-3600 in quotes and latitude "41.0".
        return "{\"id\": " + id + ", \"tz_datetime\": \"" + time + "\", \"latitude\": \"" + lat + "\", \"longitude\": \"" + lng + "\"}";
    }

    static String shark(int id, String name, String gender, String stage, String more, String... pings) {
        // tagIdNumber is TAG- plus the id, which is what delete takes (TAG-12 for Katharine);
        // species is fixed, and more is spliced in raw, so it must be empty or start with a comma.
        return "{\"id\": " + id + ", \"name\": \"" + name + "\", \"tagIdNumber\": \"TAG-" + id + "\", \"gender\": \"" + gender
                + "\", \"species\": \"White Shark\", \"stageOfLife\": \"" + stage + "\"" + more + ", \"pings\": ["
                + String.join(",", pings) + "]}";
    }

    /** The server's feed from now on: these sharks, changed after every earlier feed. */
    void serve(String... sharks) throws Exception {
        updated++;
        StringBuilder feed = new StringBuilder();
        for (String shark : sharks) {
            // Each shark's closing brace is cut off so the updated field can go in before a new
            // brace, and the sharks are joined with commas into one array.
            feed.append(feed.length() == 0 ? "" : ",").append(shark, 0, shark.length() - 1)
                    .append(", \"updated\": ").append(updated).append('}');
        }
        // The whole file is replaced, so sharks left out of this call drop out of the feed.
        Files.writeString(data.resolve("sharks.json"), "{\"sharks\": [" + feed + "]}");
    }

    /** The server's feed from now on: only the deletion of this shark. */
    void delete(String tagId) throws Exception {
        updated++;
        // The sharks list is empty and the only entry is one deletion of kind sharks, whose time
        // is the new stamp; any earlier feed is replaced.
        Files.writeString(data.resolve("sharks.json"), "{\"sharks\": [], \"deletions\": [{\"kind\": \"sharks\", \"id\": \""
                + tagId + "\", \"time\": " + updated + "}]}");
    }

    /** The splash's sync: SharkDetailService run until it stops. */
    void sync() throws Exception {
        Intent intent = new Intent(context(), SharkDetailService.class);
        intent.putExtra("url", Utility.getServerUrl(context()));
        ServiceController<SharkDetailService> service =
                Robolectric.buildService(SharkDetailService.class, intent).create().startCommand(0, 1);
        // The sync counts as done only when the service stops itself.
        AppTestSupport.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** The tabs as the splash opens them, on the Tracker tab; returns its map once it shows pins. */
    TrackerMapActivity openTracker(int pins) throws Exception {
        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class).setup().get();
        // Two LocalActivityManager lookups: the tab by its tag, then the map screen inside that
        // tab's group.
        TrackerGroupActivity group = (TrackerGroupActivity) tabs.getLocalActivityManager().getActivity("tabTracker");
        TrackerMapActivity tracker = (TrackerMapActivity) group.getLocalActivityManager().getActivity("TrackerMapActivity");
        // Both conditions must hold, so a map that already has the right count but is still
        // loading is not returned early.
        AppTestSupport.runUntil(() -> map(tracker).getMarkers().size() == pins && !tracker.findViewById(R.id.progressbar).isShown());
        return tracker;
    }

    static GoogleMap map(TrackerMapActivity tracker) {
        return ((SupportMapFragment) tracker.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
    }

    static Marker marker(TrackerMapActivity tracker, String title) {
        for (Marker marker : map(tracker).getMarkers()) {
            // Returns the first pin whose title equals the name; no match fails the test.
            if (marker.getTitle().equals(title)) return marker;
        }
        throw new AssertionError("no pin for " + title);
    }

    static String at(LatLng point) {
        // Uses Java's double text, for example 41.0,-71.0.
        return point.latitude + "," + point.longitude;
    }

    static String at(List<LatLng> points) {
        // Gives a list such as [40.5,-70.25, 41.0,-71.0], with List.toString's comma and space
        // between points.
        return points.stream().map(TrackerFixture::at).collect(Collectors.toList()).toString();
    }

    void stop() {
        server.stop();
    }
}
