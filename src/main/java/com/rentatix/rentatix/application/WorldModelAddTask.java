/*
 * Runnable that looks up the tracker through DataManager when run and adds each world model in
 * list order. The list is kept by reference, so changes made to it before run are seen.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;

/**
 * Adds world models to the tracker.
 */
public final class WorldModelAddTask implements Runnable {

    /**
     * Constructor.
     * @param worldModels list
     */
    public WorldModelAddTask(List<WorldModel> worldModels) {
        this.worldModels = worldModels;
    }

    @Override
    public void run() {
        TrackerInterface tracker = DataManager.getInstance().getTracker();

        for (WorldModel o : this.worldModels) {
            tracker.addWorldModel(o);
        }
    }

    private final List<WorldModel> worldModels;
}
