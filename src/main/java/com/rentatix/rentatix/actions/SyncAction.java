/*
 * Logs the session out while syncing aura tracking. doExecute attaches SyncLogonListener before
 * calling logout. Its onBeforeLogout loads all auras into SyncDownloadListener, which updates the
 * tracker and then either continues the logout or finishes. onCompleted or onFailed finish the
 * action otherwise.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import obbenia.DownloadListener;

public final class SyncAction extends DataManagerAction<Void>
{

    SessionManager sessionManager;
    final SessionManagerLogonEvents logonEvents = new SyncLogonListener(this);
    final DownloadListener syncListener = new SyncDownloadListener(this);
    final boolean registered;
    boolean pendingUnregister;

    public SyncAction()
    {
        this(null);
    }

    private SyncAction(final ActionListener<Void> callback)
    {
        super(callback);
        // Read once at construction, so validate and SyncDownloadListener both see the
        // registration state from before the logout.
        registered = DataManager.getInstance().getSessionManager().isRegistered();
    }

    public SyncAction(final ActionListener<Void> callback, final byte flag)
    {
        this(callback);
        pendingUnregister = false;
    }

    @Override
    protected final void validate() throws InvalidActionException
    {
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()
                && !registered)
        {
            throw new InvalidActionException(
                    "Attempt to logout from unregistered state");
        }
    }

    @Override
    protected final void doExecute()
    {
        // Kept in a field because both listeners later remove logonEvents from it.
        sessionManager = dataManager.getSessionManager();
        sessionManager.addLogonListener(logonEvents);
        sessionManager.logout();
    }

}
