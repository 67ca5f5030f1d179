/*
 * Listens for the outcome of one logon started by LoginCallback. On success it records the device,
 * the new user id, the earlier session id and the username, notifies AppTracker, starts an aura
 * sync and completes the action; on failure it fails the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.AppTracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonEvents implements SessionManagerLogonEvents
{
  final LoginCallback parent;
  final SessionManager manager;
  
  LogonEvents(LoginCallback parent, SessionManager manager)
  {
    this.parent = parent;
    this.manager = manager;
  }
  
  @Override
  public final void onCompleted()
  {
    // Removed first in each outcome, so that this listener reacts to one logon only.
    this.manager.removeLogonListener(this);
    this.parent.action.dataManager.getRepository().updateChannel(this.parent.action.deviceId, this.manager.getUserId(), this.parent.action.sessionId, this.parent.action.username);
    
    AppTracker.onLogon();
    this.parent.action.dataManager.startAuraSync();
    // Delivered last, after the login is recorded and an aura sync is started.
    this.parent.action.deliverResult(null);
  }
  
  @Override
  public final void onFailed(int resourceId)
  {
    this.manager.removeLogonListener(this);
    this.parent.action.failWithResource(resourceId);
  }
  
  @Override
  public final void onBeforeLogout() {}
}
