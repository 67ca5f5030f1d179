/*
 * Starts a login. After checking the credentials and any existing session, it records the current
 * session id and requests that session's auras; LoginCallback then performs the logon, and
 * LogonEvents finishes it.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.AppContext;
import com.rentatix.rentatix.application.DataManager;

public class LoginAction extends DataManagerAction<Void>
{
	String sessionId;
	private final DownloadListener loginCallback;
	final String password;
	final String username;
	/**
	 * Captured once at construction from the session manager's user id, before logon, and later
	 * passed to updateChannel.
	 */
	final String deviceId;

	public LoginAction(String username, String password) 
	{
		this(username, password, (byte) 0);
	}

	/**
	 * The byte parameter only tells this constructor apart from the public one; no listener is
	 * attached.
	 */
	private LoginAction(String username, String password, byte dummy) {
		super(null);
		this.loginCallback = new LoginCallback(this);

		this.username = username;
		this.password = password;
		this.deviceId = DataManager.getInstance().getSessionManager().getUserId();
	}

	@Override
	protected final void validate() throws InvalidActionException {
		if ((this.username == null) || ("".equals(this.username)))
		throw new InvalidActionException("Name must not be empty");
		if ((this.password == null) || ("".equals(this.password)))
		throw new InvalidActionException("password must not be empty");
		AppContext user = this.dataManager.getCurrentUser();
		// Logging in again under the same username is allowed; only a different name is refused
		// while already logged in.
		if ((user != null) && (this.dataManager.getSessionManager().isLoggedIn()) && (!user.username.equals(this.username)))
		throw new InvalidActionException("Already logged in with a different username");
	}

	@Override
	protected final void doExecute() {
		// Saved before logon so that LogonEvents can report the pre-logon session id.
		this.sessionId = this.dataManager.getSessionManager().getSessionId();
		this.dataManager.getRepository().getAurasFor(this.dataManager.getSessionManager().getSessionId(), this.loginCallback);
	}
	
}
