/*
 * Logs the session manager on as the given user. It completes when LogonEventsListener hears the
 * outcome. The listener is registered before logon is called, so it is in place for whatever
 * outcome that call reports.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

public final class LogonAction
extends DataManagerAction<Void> {
    /**
     * Set in doExecute and kept so that the listener can unregister itself.
     */
    SessionManager manager;
    private final SessionManagerLogonEvents logonListener;
    private final String userId;

    public LogonAction(String userId, ActionListener<Void> actionListener) {
        super(actionListener);
        this.logonListener = new LogonEventsListener(this);
        this.userId = userId;
    }

    @Override
    protected final void doExecute() {
        this.manager = this.dataManager.getSessionManager();
        this.manager.addLogonListener(this.logonListener);
        this.manager.logon(this.userId);
    }
}
