/*
 * Per-observer record for ConnectivityNotifier. It remembers the last rate, type and bucket
 * reported to its observer, and keeps one pending ObserverScheduleTask on the notifier's executor.
 * Each run of that task reschedules the entry after its delay, so a registered observer is polled
 * every 3000 ms, and trigger cuts the wait to zero. Equality covers only the notifier and the
 * observer, so entries built by either constructor for the same pair match in the notifier's set.
 */
package com.rentatix.rentatix.application;

import android.os.SystemClock;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ObserverEntry {
    final ConnectivityObserver observer;
    final ConnectivityNotifier owner;
    private final long createdAt;
    private final long minInterval;
    private final long delay;
    double lastRate;
    ConnectionType lastConnectionType;
    ConnectivityBucket lastBucket;
    private ScheduledFuture<?> scheduledTask;

    /**
     * Lookup form: zero interval and delay and no scheduled task, so isDue is false for it.
     */
    protected ObserverEntry(ConnectivityNotifier owner, ConnectivityObserver observer) {
        this.owner = owner;
        this.createdAt = SystemClock.uptimeMillis();
        this.minInterval = 0;
        this.delay = 0;
        this.lastRate = 0.0;
        this.lastConnectionType = ConnectionType.CONNECTION_UNKNOWN;
        this.lastBucket = ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN;
        this.scheduledTask = null;
        this.observer = observer;
    }

    /**
     * Registration form: the byte argument only selects this overload. It sets a 500 ms settle
     * interval and a 3000 ms poll delay, and starts polling at once.
     */
    protected ObserverEntry(ConnectivityNotifier owner, ConnectivityObserver observer, byte unused) {
        this.owner = owner;
        this.createdAt = SystemClock.uptimeMillis();
        this.minInterval = 500;
        this.delay = 3000;
        this.lastRate = 0.0;
        this.lastConnectionType = ConnectionType.CONNECTION_UNKNOWN;
        this.lastBucket = ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN;
        this.scheduledTask = null;
        this.observer = observer;
        scheduleDefault();
    }
    
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + owner.hashCode();
        result = prime * result
                + ((observer == null) ? 0 : observer.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ObserverEntry other = (ObserverEntry) obj;
        if (!owner.equals(other.owner))
            return false;
        if (observer == null) {
            if (other.observer != null)
                return false;
        } else if (!observer.equals(other.observer))
            return false;
        return true;
    }
    
    private void schedule(long delayTime)
    {
        // Cancels any pending run before scheduling the next, so trigger replaces the queued poll
        // instead of adding a second one.
        if(this.scheduledTask != null)
        {
            this.scheduledTask.cancel(true);
        }
        this.scheduledTask = null;
        this.scheduledTask = this.owner.executor.schedule(new ObserverScheduleTask(this), delayTime, TimeUnit.MILLISECONDS);
    }
    
    public final void trigger()
    {
        schedule(0);
    }

    protected final void scheduleDefault() {
        schedule(this.delay);
    }

    protected final boolean isDue(long time) {
        // An entry is due only once polling has started and more than minInterval ms have passed
        // since it was created, so notifyObservers skips a new entry for its first 500 ms.
        return this.scheduledTask != null && (time - this.createdAt) > this.minInterval;
    }
}
