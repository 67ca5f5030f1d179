/*
 * Second step of registration. Once the auras load, it attaches a logon listener before calling
 * register, so an outcome reported during register still finds a listener; the loaded result
 * itself is not used.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;

import obbenia.DownloadListener;

final class RegisterListener implements DownloadListener
{
    final RegisterAction owner;

    RegisterListener(final RegisterAction registerAction)
    {
        owner = registerAction;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        SessionManager sessionManager = owner.dataManager.getSessionManager();
        sessionManager.addLogonListener(new RegisterLogonListener(this, sessionManager));
        sessionManager.register(owner.name, owner.password, owner.email);
    }
}
