package com.rentatix.rentatix.repository;

import android.os.Handler;
import android.os.Looper;

/**
 * The repository's own thread: every posted task runs on it, one at a time.
 */
final class DatabaseThread extends Thread {
    final DatabaseManager manager;

    DatabaseThread(DatabaseManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Setting the handler releases the DatabaseManager constructor, which polls for it.
        Looper.prepare();
        manager.handler = new Handler();
        Looper.loop();
    }
}
