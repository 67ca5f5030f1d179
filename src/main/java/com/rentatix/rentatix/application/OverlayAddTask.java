/*
 * Runnable that looks up the tracker through DataManager when run, not when built, and adds each
 * overlay in list order. The list is kept by reference, and an empty list does nothing.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;

/**
 * Adds overlays to the tracker.
 *
 */
public final class OverlayAddTask implements Runnable {

    /**
     * Constructor.
     * @param overlays list
     */
    public OverlayAddTask(List<Overlay> overlays) {
        this.overlays = overlays;
    }

    @Override
    public void run() {
        TrackerInterface tracker = DataManager.getInstance().getTracker();

        for (Overlay o : this.overlays) {
            tracker.addOverlay(o);
        }
    }

    private final List<Overlay> overlays;
}
