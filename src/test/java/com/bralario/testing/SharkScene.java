package com.bralario.testing;

import static com.bralario.testing.AppTestSupport.context;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bralario.activities.BralarioTabActivity;
import com.bralario.activities.ChooserSharkActivity;
import com.bralario.activities.R;
import com.bralario.activities.SplashActivity;
import com.bralario.activities.TabGroupActivity;
import com.bralario.global.SetGet;
import com.bralario.global.Utility;
import com.bralario.service.SharkDetailService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * A few sharks for the tab tests, served by the replacement server with pings hours or days before
 * now and synced in through SharkDetailService as the splash does; and the tabs as the app opens them.
 */
public final class SharkScene {

    public static final String ICONS = "http://www.shark-tracker.example/tracker/public/images/species/";
    private static final long NOW = System.currentTimeMillis() / 1000;

    private SharkScene() {
    }

    /**
     * Mary Lee (white, female, mature, pings 2 h and 10 days ago) and Katharine (white, female,
     * immature, 5 days), both tagged today; Hilton (tiger, male, mature, 40 days); Ghost (tiger,
     * male, undetermined, no ping, latest ping 0); and any more sharks given.
     */
    public static void writeSharks(Path data, String... more) throws Exception {
        String today = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
        StringBuilder sharks = new StringBuilder("{\"sharks\": [")
                .append(shark(11, "Mary Lee", "Female", "Mature", "White Shark", today, 2, 240)).append(',')
                .append(shark(12, "Katharine", "Female", "Immature", "White Shark", today, 120)).append(',')
                .append(shark(13, "Hilton", "Male", "Mature", "Tiger Shark", "01 June 2013", 960)).append(',')
                .append(shark(14, "Ghost", "Male", "Undetermined", "Tiger Shark", "01 June 2013"));
        for (String shark : more) sharks.append(',').append(shark);
        Files.writeString(data.resolve("sharks.json"), sharks.append("]}").toString());
    }

    /**
     * A shark of the feed with pings the given hours before now, newest first, and its species'
     * icons; changed at now + id, so that a later sync fetches a shark added with a higher id.
     */
    public static String shark(int id, String name, String gender, String stage, String species, String tagDate,
            int... hoursAgo) {
        String icon = ICONS + species.split(" ")[0].toLowerCase();
        StringBuilder pings = new StringBuilder();
        for (int i = 0; i < hoursAgo.length; i++) {
            pings.append(i == 0 ? "" : ",").append(String.format("{\"id\": %d, \"tz_datetime\": \"%d\","
                    + " \"latitude\": \"%d.5\", \"longitude\": \"-%d.25\"}", id * 10 + i, NOW - hoursAgo[i] * 3600L,
                    id + i, 60 + i));
        }
        return String.format("{\"id\": %d, \"name\": \"%s\", \"tagIdNumber\": \"TAG-%d\", \"gender\": \"%s\","
                + " \"stageOfLife\": \"%s\", \"species\": \"%s\", \"tagDate\": \"%s\", \"latestPing\": %d,"
                + " \"species_icons\": {\"mobile\": {\"blue\": \"%s_blue.png\", \"red\": \"%s_red.png\"}},"
                + " \"updated\": %d, \"pings\": [%s]}", id, name, id, gender, stage, species, tagDate,
                hoursAgo.length == 0 ? 0 : NOW - hoursAgo[0] * 3600L, icon, icon, NOW + id, pings);
    }

    /** Starts SharkDetailService as SplashActivity.requestMapInfo does and waits until it stops. */
    public static void sync() throws Exception {
        Intent intent = new Intent(context(), SharkDetailService.class);
        intent.addCategory(SharkDetailService.TAG);
        intent.putExtra("url", Utility.getServerUrl(context()));
        ServiceController<SharkDetailService> controller =
                Robolectric.buildService(SharkDetailService.class, intent).create().startCommand(0, 1);
        AppTestSupport.runUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    /** Opens the tabs as the splash does, with the statics as a new process has them. */
    public static BralarioTabActivity openTabs() {
        ChooserSharkActivity.mSharkInfoList = null;
        SplashActivity.singleSharkClicked = false;
        SetGet.setDetails(false);
        return Robolectric.buildActivity(BralarioTabActivity.class).setup().get();
    }

    /** Taps a tab and answers the child its group shows under the given id. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T showTab(BralarioTabActivity tabs, int tab, String child) {
        tabs.getTabWidget().getChildTabViewAt(tab).performClick();
        return (T) group(tabs, tabs.getTabHost().getCurrentTabTag()).getLocalActivityManager().getActivity(child);
    }

    private static TabGroupActivity group(BralarioTabActivity tabs, String tag) {
        return (TabGroupActivity) tabs.getLocalActivityManager().getActivity(tag);
    }

    /** The map of the Tracker tab. */
    public static GoogleMap map(BralarioTabActivity tabs) {
        FragmentActivity map = (FragmentActivity) group(tabs, "tabTracker").getLocalActivityManager()
                .getActivity("TrackerMapActivity");
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
    }

    /** The titles of the map's pins, sorted. */
    public static String pins(GoogleMap map) {
        return map.getMarkers().stream().map(Marker::getTitle).sorted().collect(Collectors.joining(", "));
    }

    /** Runs the main looper until the app's AsyncTasks have ended. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        AppTestSupport.runUntil(() -> (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) >= 5);
    }
}
