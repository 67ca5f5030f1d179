package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.NearbyAurasAction;

/**
 * Looks up the auras around the user, then fetches their channels' icons five at a time, so the
 * screens that list them have the icons at hand. pendingAction is the step under way.
 */
public final class AppTracker {
    private static AppTracker current = null;

    DataManagerAction pendingAction = null;

    private AppTracker() {
    }

    /** Starts a lookup around the last known location, if there is one. */
    public static synchronized void init() {
        clear();
        LatLong here = DataManager.getInstance().getLocationTracker().getLatLong();
        if (here != null) {
            current = new AppTracker();
            current.pendingAction = new NearbyAurasAction(here, 1.0, 0.005, new AuraLookupListener(current));
            DataManager.getInstance().executeAction(current.pendingAction);
        }
    }

    public static void onLogon() {
        init();
    }

    public static void onLogout() {
        clear();
    }

    public static synchronized void clear() {
        if (current != null && current.pendingAction != null) {
            current.pendingAction.cancel();
        }
        current = null;
    }
}
