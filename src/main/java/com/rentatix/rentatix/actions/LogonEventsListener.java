/*
 * Turns session logon events into the result of a LogonAction. It removes itself from the manager
 * on completion or failure, so later logons do not reach this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonEventsListener
implements SessionManagerLogonEvents {
    final LogonAction owner;

    LogonEventsListener(LogonAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted() {
        // The listener is removed before the result is delivered.
        this.owner.manager.removeLogonListener(this);
        this.owner.deliverResult(null);
    }

    @Override
    public final void onFailed(int code) {
        this.owner.manager.removeLogonListener(this);
        this.owner.failWithResource(code);
    }

    /**
     * Logout notices need no handling here.
     */
    @Override
    public final void onBeforeLogout() {
    }
}
