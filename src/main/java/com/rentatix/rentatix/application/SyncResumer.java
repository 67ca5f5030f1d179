/*
 * Main-handler callback that resumes its syncer, releasing a paused pass.
 */
package com.rentatix.rentatix.application;

final class SyncResumer implements Runnable {
    final AuraSyncer owner;

    SyncResumer(AuraSyncer parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.resume();
    }
}
