/*
 * Fans aura changes out to registered TrackerAuraListeners. Listeners are added to and removed
 * from a ListenerList built on the given handler. Each notification is wrapped in a runnable that
 * carries this notifier and the aura or aura id, then dispatched.
 */
package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

import obbenia.ListenerList;

public final class TrackerAuraNotifier
{
    private final ListenerList<TrackerAuraListener> listeners;


    public TrackerAuraNotifier(Handler handler)
    {
        this.listeners = new ListenerList<TrackerAuraListener>(handler);
    }

    public final void addListener(TrackerAuraListener listener)
    {
        this.listeners.add(listener);
    }

    public final void removeListener(TrackerAuraListener listener)
    {
        this.listeners.remove(listener);
    }

    public final void notifyAura(Aura aura)
    {
        this.listeners.dispatch(new AuraChangedRunnable(this, aura));
    }

    public final void notifyAuraIds(Iterable<String> auraIds)
    {
        // There is one dispatch per id, in iteration order; an empty iterable dispatches nothing.
        for (String auraId : auraIds)
        {
            this.listeners.dispatch(new AuraIdChangedRunnable(this, auraId));
        }
    }
}
