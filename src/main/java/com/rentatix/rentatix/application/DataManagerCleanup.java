package com.rentatix.rentatix.application;

final class DataManagerCleanup implements Runnable {
    final DataManager manager;

    DataManagerCleanup(DataManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // Does nothing when no tracker exists. Otherwise it destroys the tracker first, then drops
        // the manager's reference to it.
        if (this.manager.tracker != null) {
            this.manager.tracker.destroy();
            DataManager.clearTracker(this.manager);
        }
    }
}
