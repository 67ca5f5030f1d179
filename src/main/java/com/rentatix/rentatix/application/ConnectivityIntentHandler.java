/*
 * Turns a connectivity broadcast Intent into a ConnectionType for the DataManager's connectivity
 * monitor. apply is the Transformer entry point, and it returns null on every path. The handler
 * reads the no-connectivity extra; otherwise it asks ConnectivityManager for the active network
 * and maps that network's type.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix2.utils.Transformer;

/* package */final class ConnectivityIntentHandler implements Transformer {

    @Override
    public final Object apply(Object t) {
        return ConnectivityIntentHandler.handleConnectivityChange((Intent) t);
    }

    private static Void handleConnectivityChange(Intent intent) {
        ConnectivityObserver.ConnectionType type = ConnectivityObserver.ConnectionType.CONNECTION_DOWN;
        DataManager dataManager;
        // If DataManager.getInstance throws, the broadcast is dropped with no state change.
        try {
            dataManager = DataManager.getInstance();
        } catch (Exception e) {
            // no DataManager available, ignore
            return null;
        }

        // This runs before the intent is inspected, so the tracker is told of Wi-Fi whenever
        // DataManager reports it, whatever the broadcast says.
        if (dataManager.hasTracker() && dataManager.isWifi()) {
            dataManager.getTracker().onWifiConnected();
        }

        if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
        {
            type = ConnectivityObserver.ConnectionType.CONNECTION_DOWN;
        }
        else
        {

            Object conMgr = dataManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or a missing active network returns early, which
            // leaves the monitor's type unchanged instead of marking it down.
            if(conMgr == null)
            {
                return null;
            }
            NetworkInfo netstat = ((ConnectivityManager)conMgr).getActiveNetworkInfo();
            if(netstat == null)
            {
                return null;
            }
            else if(netstat.isAvailable() && netstat.isConnected())
            {
                // Only an available, connected network is mapped; any other network leaves type as
                // CONNECTION_DOWN, which is set below. Bluetooth and the mobile variants count as
                // cell, and ethernet, Wi-Fi and WiMAX count as Wi-Fi.
                switch(netstat.getType())
                {
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        type = ConnectivityObserver.ConnectionType.CONNECTION_CELL;
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        type = ConnectivityObserver.ConnectionType.CONNECTION_WIFI;
                        break;
                    // Any other network type returns without updating the monitor.
                    default:
                        return null;
                }
            }
        }

        dataManager.getConnectivityMonitor().setConnectionType(type);

        return null;
    }
    
}
