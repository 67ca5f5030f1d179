/*
 * Executor side of an observer's polling loop: it posts an ObserverNotifyTask to the notifier's
 * Handler, so callbacks run on that thread, then reschedules its entry after the default delay.
 */
package com.rentatix.rentatix.application;

/* package */final class ObserverScheduleTask implements Runnable {
    ObserverScheduleTask(ObserverEntry observerEntry) {
        this.observerEntry = observerEntry;
    }

    @Override
    public void run() {
        this.observerEntry.owner.handler.post(new ObserverNotifyTask(this));
        this.observerEntry.scheduleDefault();
    }

    final ObserverEntry observerEntry;
}
