/*
 * Handles the aura list loaded during logout. It collects the distinct aura and channel ids and
 * passes them to the tracker. It continues the logout only for an unregistered session with
 * pendingUnregister set; otherwise it detaches the logon listener and finishes.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbenia.DownloadListener;

final class SyncDownloadListener implements DownloadListener
{
    final SyncAction owner;

    SyncDownloadListener(final SyncAction syncAction)
    {
        owner = syncAction;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.sessionManager.removeLogonListener(owner.logonEvents);
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        List<Aura> auras = (List<Aura>) result;

        // Sets drop duplicates: three auras in two channels give three aura ids and two channel
        // ids.
        Set<String> auraIds = new HashSet<String>();
        Set<String> channelIds = new HashSet<String>();
        for (Aura aura : auras)
        {
            auraIds.add(aura.getUuid());
            channelIds.add(aura.getChannelId());
        }

        owner.dataManager.getTracker().update(auraIds, channelIds, null,
                null);

        if (!owner.registered && owner.pendingUnregister)
        {
            owner.sessionManager.continueLogout();
        }
        else
        {
            owner.sessionManager.removeLogonListener(owner.logonEvents);
            owner.deliverResult(null);
        }
    }
}
