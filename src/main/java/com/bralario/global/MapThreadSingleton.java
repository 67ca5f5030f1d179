/*
 * Provides one shared Thread, created lazily with double-checked locking, whose run() hands
 * control to a listener's customRun. The listener must be set before start() is called, or run()
 * dereferences null. A Thread can only be started once, so this single instance runs at most one
 * time.
 */
package com.bralario.global;

public class MapThreadSingleton extends Thread {

    public static MapThreadSingleton userDataSingleton = null;

    public static MapThreadSingleton getInstance() {
        if (userDataSingleton == null) {
            synchronized (MapThreadSingleton.class) {
                if (userDataSingleton == null) {
                    userDataSingleton = new MapThreadSingleton();
                }
            }
        }
        return userDataSingleton;
    }

    public static interface MapThreadSingletonInterface {
        public void customRun();
    }

    MapThreadSingletonInterface threadSingletonInterface;

    public void setOnMapThreadSingletonInterfaceListener(MapThreadSingletonInterface listener) {
        threadSingletonInterface = listener;
    }

    @Override
    public void run() {
        // Does nothing here, because the instance is built without a Runnable target.
        super.run();
        threadSingletonInterface.customRun();
    }
}
