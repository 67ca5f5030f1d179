/*
 * Holds the current browsing state, which starts at IDLE, and tells listeners when it changes.
 * Each setState call stores the new value, then dispatches a BrowsingStateRunnable through a
 * listener list built on the caller's handler.
 */
package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;

import obbenia.ListenerList;

public final class BrowsingStateNotifier
{
    private final ListenerList<BrowsingStateListener> listeners;
    private RentatixBrowsingState state;


    public BrowsingStateNotifier(Handler handler)
    {
        this.listeners = new ListenerList<BrowsingStateListener>(handler);
        this.state = RentatixBrowsingState.IDLE;
    }

    public final void setState(RentatixBrowsingState paramBrowsingState)
    {
        this.state = paramBrowsingState;
        this.listeners.dispatch(new BrowsingStateRunnable(this, paramBrowsingState));
    }
}
