/*
 * Scheduled once by DetectionManager.startDetection, it starts the Service worker threads with the
 * map returned by the tracker's getAuraIdRevMap, which replaces the match cache contents; any
 * exception from that start is caught and dropped here.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.application.DataManager;

final class AuraIdLoader implements Runnable {
    final DetectionManager manager;

    private AuraIdLoader(DetectionManager manager) {
        this.manager = manager;
    }

    AuraIdLoader(DetectionManager manager, byte ignored) {
        this(manager);
    }

    @Override
    public final void run() {
        try {
            this.manager.service.start(DataManager.getInstance().getTracker().getAuraIdRevMap());
        } catch (Exception e) {
        }

    }
}
