/*
 * Resumes an OwnedChannelsAction that had to log on first, taking the same branch that doExecute
 * would have taken.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonWaitListener implements SessionManagerLogonEvents {
    final OwnedChannelsAction owner;
    
    LogonWaitListener(OwnedChannelsAction ownerIn) {
        owner = ownerIn;
    }
    @Override
    public final void onCompleted() {
        // Unregistering first keeps later logon events from running the fetch again.
        owner.dataManager.getSessionManager().removeLogonListener(owner.logonWaitListener);
        if (owner.ownedOnly)
            owner.fetchOwnedChannels();
        else
            owner.fetchSession();
    }
    @Override
    public final void onFailed(int errorId) {
        owner.dataManager.getSessionManager().removeLogonListener(owner.logonWaitListener);
        // The logon error id is passed on as the failure resource id.
        owner.failWithResource(errorId);
    }
    @Override
    public final void onBeforeLogout() {
    }
}
