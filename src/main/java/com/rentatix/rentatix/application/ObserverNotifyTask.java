/*
 * Runs on the notifier's Handler thread. It compares the notifier's current type, bucket and rate
 * with what the entry last reported, calls the matching observer callback only for values that
 * changed, and then records the new values.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

/* package */final class ObserverNotifyTask implements Runnable {

    public ObserverNotifyTask(ObserverScheduleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!this.task.observerEntry.lastConnectionType
                .equals(this.task.observerEntry.owner.connectionType)) {
            this.task.observerEntry.observer
                    .onConnectionTypeChanged();
            this.task.observerEntry.lastConnectionType =
                this.task.observerEntry.owner.connectionType;
        }
        // The bucket comes from the floored rate, so rates of 2.1 and 2.9 share a bucket and only
        // onRateChanged fires between them.
        ConnectivityBucket bucket =
            ConnectivityBucket.fromLevel(
                (int) Math.floor(this.task.observerEntry.owner.rate));
        if(!bucket.equals(this.task.observerEntry.lastBucket))
        {
            this.task.observerEntry.observer.onConnectivityBucketChanged(bucket);
            this.task.observerEntry.lastBucket = bucket;
        }
        if(this.task.observerEntry.owner.rate != this.task.observerEntry.lastRate)
        {
            this.task.observerEntry.observer
                    .onRateChanged();
            this.task.observerEntry.lastRate = this.task.observerEntry.owner.rate;
        }
    }

    private final ObserverScheduleTask task;
}
