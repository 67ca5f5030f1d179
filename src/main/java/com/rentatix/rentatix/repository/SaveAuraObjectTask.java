/*
 * Reads the stored aura by the server object's id, applies the server's revision, location,
 * channel, trigger, name and rating prompt through Aura.update, and writes it back with saveAura.
 * When no aura of that id is stored, nothing is written and null is answered. Any exception goes
 * to a listener as onProgress with the database error id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraObject;

import obbenia.DownloadListener;

/**
 * Brings a stored aura up to the server's copy of it; answers the aura, or null when none is
 * stored.
 */
final class SaveAuraObjectTask implements Runnable
{
    final DownloadListener callback;
    final AuraObject auraObject;
    final DatabaseManager manager;

    SaveAuraObjectTask(DatabaseManager databaseManager, AuraObject auraObject, DownloadListener listener)
    {
        manager = databaseManager;
        this.auraObject = auraObject;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            Aura aura = manager.auraTable.getAuraById(auraObject.id);
            if (aura != null)
            {
                // A LatLong is built only when both latitude and longitude are non-null; with
                // either one missing, null is passed in the location slot.
                LatLong location = (auraObject.latitude != null && auraObject.longitude != null) ? new LatLong(auraObject.latitude, auraObject.longitude) : null;
                aura.update(auraObject.rev, location, auraObject.channelId, auraObject.triggerId, auraObject.name, null, true, auraObject.ratingPrompt);
                manager.auraTable.saveAura(aura);
            }
            // Reached in both branches, so the listener hears null when no aura of that id was
            // stored.
            DatabaseManager.notifyResult(callback, aura);
        }
        catch (Exception exception)
        {
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }
}
