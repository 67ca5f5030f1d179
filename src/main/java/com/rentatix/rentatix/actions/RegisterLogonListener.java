/*
 * Finishes a RegisterAction when the session manager reports the logon outcome, removing itself
 * first either way. On success it updates the user's channel, announces the session change, starts
 * aura sync and delivers null. On failure it maps the conflict error to the username-taken string
 * before failing.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.SessionChangeNotifier;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class RegisterLogonListener implements SessionManagerLogonEvents
{

    final RegisterListener listener;
    final SessionManager manager;

    RegisterLogonListener(final RegisterListener registerListener,
            final SessionManager sessionManager)
    {
        listener = registerListener;
        manager = sessionManager;
    }

    @Override
    public final void onCompleted()
    {
        manager.removeLogonListener(this);
        // Uses the token captured in RegisterAction.doExecute(), not the token of the new session.
        listener.owner.dataManager.getRepository().updateChannel(manager.getUserId(),
                manager.getUserId(), listener.owner.sessionToken, listener.owner.name);
        SessionChangeNotifier.notifySessionChanged();
        listener.owner.dataManager.startAuraSync();
        listener.owner.deliverResult(null);
    }

    @Override
    public final void onFailed(final int stringId)
    {
        int usernameString;
        manager.removeLogonListener(this);
        // For example, a failure carrying rentatix_conflictError is reported as
        // rentatix_usernameTakenError; any other id passes through unchanged.
        if (stringId == R.string.rentatix_conflictError)
        {
            usernameString = R.string.rentatix_usernameTakenError;
        }
        else
        {
            usernameString = stringId;
        }
        listener.owner.failWithResource(usernameString);
    }

    @Override
    public final void onBeforeLogout()
    {
    }

}
