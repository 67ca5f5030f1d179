/*
 * Registers a new account. validate rejects an empty name or password, and a session that is
 * already logged in. doExecute records the current session id and asks the repository for the
 * auras under it. RegisterListener then starts registration, and RegisterLogonListener finishes
 * the action when logon completes or fails.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.DatabaseManager;

import obbenia.DownloadListener;

public class RegisterAction extends DataManagerAction<Void>
{
    private final DownloadListener listener = new RegisterListener(this);
    final String name;
    final String password;
    final String email;
    /**
     * Captured before registration starts, so that RegisterLogonListener can pass the
     * pre-registration session id to updateChannel.
     */
    String sessionToken;

    public RegisterAction(final String nameText,
            final String passwordText, final String emailText)
    {
        this(nameText, passwordText, emailText, (byte) 0);
    }

    private RegisterAction(String nameText, String passwordText, String emailText, byte flag)
    {
        super(null);
        this.name = nameText;
        this.password = passwordText;
        this.email = emailText;
    }

    @Override
    protected final void validate() throws InvalidActionException
    {
        // The checks run in order, so an empty name is reported even when the password is also
        // empty; the email is not checked at all.
        if ((name == null) || "".equals(name))
        {
            throw new InvalidActionException("Name must not be empty");
        }
        else if ((password == null) || ("".equals(password)))
        {
            throw new InvalidActionException(
                    "password must not be empty");
        }
        else if (dataManager.getSessionManager().isLoggedIn())
        {
            throw new InvalidActionException(
                    "Register action attemped from a logged in state");
        }
    }

    @Override
    protected final void doExecute()
    {
        sessionToken = dataManager.getSessionManager().getSessionId();
        DatabaseManager repository = dataManager.getRepository();
        final String aurasToFetch = dataManager.getSessionManager().getSessionId();
        repository.getAurasFor(aurasToFetch, listener);
    }

}
