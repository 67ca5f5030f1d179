package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.EventAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The AR tracking screen: while it is shown the tracker runs and its events (TrackerEventRouter)
 * become tracking states and usage events, and the usage events are sent up every minute.
 */
public class MainActivity extends Activity {
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Each tracked trigger (world) id with the key of its sighting, its trigger event id. */
    final Map<String, String> channelMap = new HashMap<String, String>();
    PopupWindow infoPopup;
    boolean active;
    boolean paused;
    boolean fullscreen;
    boolean busy;
    String userKey;
    String pendingUrl;
    private final Runnable heartbeat = new HeartbeatRunnable(this);

    @Override
    protected void onResume() {
        super.onResume();
        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        tracker.setEventHandler(new TrackerEventRouter(this));
        tracker.trackerStart();
        handler.postDelayed(heartbeat, 60000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(heartbeat);
        Tracker tracker = (Tracker) DataManager.getInstance().getTracker();
        tracker.stop();
        tracker.setEventHandler((TrackerEventHandler) null);
    }

    /** Tells the screen its new state; name is the tracked aura's id, if any. */
    protected final void setTrackingState(TrackingState state, boolean animate, String name, boolean force) {
        onTrackingStateChanged(state, name);
    }

    public void onTrackingStateChanged(TrackingState state, String name) {
    }

    protected void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    protected Toast makeToast(String message, int duration) {
        return Toast.makeText(this, message, duration);
    }

    /** The trigger event ids of the triggers now tracked, in a list the caller may change. */
    public final Collection<String> getChannelIds() {
        return new ArrayList<String>(channelMap.values());
    }

    /** Takes a screenshot of the tracking view; the listener hears how it ended. */
    public final void forwardToView(ScreenshotListener listener) {
        ((RentatixMainView) findViewById(R.id.rentatix_mainView)).takeScreenshot(listener);
    }

    static String getTriggerEventId(MainActivity activity, String worldId) {
        return activity.channelMap.get(worldId);
    }

    /** Stores a usage event of the user, at the last known location, for the next upload. */
    static void postEvent(int type, String data) {
        DataManager dataManager = DataManager.getInstance();
        SessionManager session = dataManager.getSessionManager();
        dataManager.executeAction(new EventAction(new UsageEvent(type, data, session.getUsername(),
                session.getUserId(), dataManager.getLocationTracker().getLatLong())));
    }

    static void setBusy(MainActivity activity, boolean busy) {
        activity.busy = busy;
    }
}
