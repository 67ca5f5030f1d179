/*
 * Runs once the session's auras have loaded: attaches a fresh LogonEvents listener and starts the
 * logon with the action's stored credentials.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.data.SessionManager;

final class LoginCallback implements DownloadListener
{
  final LoginAction action;
  
  LoginCallback(LoginAction action)
  {
    this.action = action;
  }
  
  @Override
  public final void onProgress(int resourceId)
  {
    this.action.failWithResource(resourceId);
  }
  
  @Override
  public final void onResult(Object object) {
		SessionManager session = this.action.dataManager.getSessionManager();
		LogonEvents events = new LogonEvents(this, session);
    
	// Added before logon so that a result reported during the logon call is not missed.
	session.addLogonListener(events);
	session.logon(this.action.username, this.action.password);
  }
}
