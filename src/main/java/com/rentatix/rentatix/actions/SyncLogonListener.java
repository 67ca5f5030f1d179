/*
 * Receives logon events for a SyncAction. onBeforeLogout starts loading all auras for
 * SyncDownloadListener. onCompleted and onFailed both detach this listener, announce the session
 * change and restart aura sync; they differ only in delivering null or failing with the string id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.SessionChangeNotifier;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class SyncLogonListener implements SessionManagerLogonEvents
{

    final SyncAction owner;

    SyncLogonListener(final SyncAction syncAction)
    {
        owner = syncAction;
    }

    @Override
    public final void onCompleted()
    {
        owner.sessionManager.removeLogonListener(this);

        SessionChangeNotifier.notifySessionChanged();
        DataManager.getInstance().startAuraSync();

        owner.deliverResult(null);
    }

    @Override
    public final void onFailed(final int stringId)
    {
        owner.sessionManager.removeLogonListener(this);
        SessionChangeNotifier.notifySessionChanged();
        owner.dataManager.startAuraSync();

        owner.failWithResource(stringId);
    }

    @Override
    public final void onBeforeLogout()
    {
        owner.dataManager.getRepository().getAllAuras(owner.syncListener);
    }

}
