package com.rentatix.rentatix.application;

final class DataManagerCleanup implements Runnable {
    final DataManager manager;

    DataManagerCleanup(DataManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // Does nothing when no tracker exists. Otherwise it destroys the tracker first, then calls
        // access$1700.
        if (this.manager.tracker != null) {
            this.manager.tracker.destroy();
            DataManager.access$1700(this.manager);
        }
    }
}
