/*
 * Runnable that passes its captured Intent to the static connectivityHandler of
 * ConnectionStatusReceiver, so that handling runs on whatever thread the task is posted to.
 */
package com.rentatix.rentatix.application;

import android.content.Intent;

/* package */final class ConnectionStatusTask implements Runnable {
    ConnectionStatusTask(ConnectionStatusReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        ConnectionStatusReceiver.connectivityHandler.apply(this.intent);
    }

    private final ConnectionStatusReceiver receiver;
    private final Intent intent;
}
