package com.rentatix.rentatix2;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.LoginAction;

/**
 * The login action is its own listener. It carries the credentials and handles the result.
 */
final class SignInActionCallback extends LoginAction {

  final GuidePageActions parent;

  SignInActionCallback(GuidePageActions parent, String username, String password) {
    super(username, password);
    this.parent = parent;
  }

  /**
   * Same close sequence as a skip or a sign-up; only pendingLoginAction is cleared here.
   */
  @Override
  public final void onSuccess(DataManagerAction<Void> action, Void parameter) {
    // success! allow the welcome page to leave
    parent.parent.activity.removeDialog(-1);
    parent.parent.activity.setResult(Activity.RESULT_OK);
    parent.parent.activity.guidePager.showLastPage();
    parent.parent.activity.pendingLoginAction = null;
  }

  @Override
  public final void onError(DataManagerAction<Void> action, LocalizedLabel errorReason) {
    // show the reason for the failure
    parent.parent.activity.showDialog(errorReason.getResourceId());
    // The guide stays open so the user can try again. The error's resource id is shown as the
    // dialog.
    parent.parent.activity.removeDialog(-1);
    parent.parent.activity.pendingLoginAction = null;
  }
}
