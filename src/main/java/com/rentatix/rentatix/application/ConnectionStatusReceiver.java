package com.rentatix.rentatix.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix2.utils.Transformer;

/**
 * Hears the system's connectivity changes and hands each to the shared handler, after the
 * broadcast has returned.
 */
public final class ConnectionStatusReceiver extends BroadcastReceiver {
    static Transformer connectivityHandler = new ConnectivityIntentHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new ConnectionStatusTask(this, intent));
    }
}
