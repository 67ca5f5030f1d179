package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;

/**
 * Stores one aura on the database thread. No one hears of the outcome. Runs on the database thread;
 * failures go unreported.
 */
final class SaveAuraTask implements Runnable
{
    final Aura aura;
    final DatabaseManager manager;

    SaveAuraTask(DatabaseManager databaseManager, Aura aura)
    {
        manager = databaseManager;
        this.aura = aura;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.auraTable.saveAura(aura);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
