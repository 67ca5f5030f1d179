/*
 * Holds the latest rate and connection type and drives the ObserverEntry records that report
 * changes to each ConnectivityObserver. Each entry schedules its own polls on the single-thread
 * executor and posts callbacks to the Handler. update and setRate store new values and trigger
 * every entry that is due.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.SystemClock;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ConnectivityNotifier {
    public ConnectivityNotifier(Handler handler) {
        this.handler = handler;
    }
    
    /**
     * Shared by all entries for their scheduled polls, and its one thread runs them one at a time.
     */
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    final Handler handler;

    // Updated via update and setRate
    double rate = 0.0;
    ConnectivityObserver.ConnectionType connectionType = ConnectivityObserver.ConnectionType.CONNECTION_DOWN;

    public final void addObserver(ConnectivityObserver observer) {
        // Entries are equal when they have the same notifier and observer, so removing first makes
        // a repeat add replace the old entry with a freshly scheduled one.
        ObserverEntry item = new ObserverEntry(this, observer, (byte) 0);
        this.observers.remove(item);
        this.observers.add(item);
    }

    public final void removeObserver(ConnectivityObserver observer) {
        // The two-argument constructor schedules nothing; the entry serves only as a key to match
        // the stored one.
        ObserverEntry entry = new ObserverEntry(this, observer);
        this.observers.remove(entry);
    }

    public final void update(double rate, ConnectionType connectionType) {
        // A rate of -1 leaves the stored rate unchanged, and a null connection type likewise keeps
        // the stored type.
        if (rate != -1)
        {
            this.rate = rate;
        }
        if (connectionType != null) {
            this.connectionType = connectionType;
        }
        notifyObservers();
    }

    public final void setRate(double rate) {
        this.rate = rate;
        notifyObservers();
    }

    private void notifyObservers()
    {
        long time = SystemClock.uptimeMillis();
        for(ObserverEntry observerEntry : observers)
        {
            if(observerEntry.isDue(time))
            {
                observerEntry.trigger();
            }
        }
    }
    
    final private Set<ObserverEntry> observers = Collections.newSetFromMap(new ConcurrentHashMap<ObserverEntry, Boolean>());
}
