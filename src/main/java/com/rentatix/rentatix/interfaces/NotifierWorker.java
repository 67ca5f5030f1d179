package com.rentatix.rentatix.interfaces;

/**
 * One notification, run by a ListenerList once for each of its listeners.
 */
public interface NotifierWorker<Target> {

    void notifyTarget(Target target);
}
