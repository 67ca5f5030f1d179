package com.rentatix.rentatix2;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.RegisterAction;

/**
 * The register action is its own listener. It carries the credentials and handles the result.
 */
final class SignUpActionCallback extends RegisterAction {

  final GuidePageActions parent;

  SignUpActionCallback(GuidePageActions parent, String username, String password, String email) {
    super(username, password, email);
    this.parent = parent;
  }

  /**
   * Same close sequence as a skip or a sign-in; only pendingRegisterAction is cleared here.
   */
  @Override
  public final void onSuccess(DataManagerAction<Void> action, Void parameter) {
    // success! allow the welcome page to leave
    parent.parent.activity.removeDialog(-1);
    parent.parent.activity.setResult(Activity.RESULT_OK);
    parent.parent.activity.guidePager.showLastPage();
    parent.parent.activity.pendingRegisterAction = null;
  }

  @Override
  public final void onError(DataManagerAction<Void> action, LocalizedLabel errorReason) {
    // show the reason for the failure
    parent.parent.activity.showDialog(errorReason.getResourceId());
    // The guide stays open so the user can try again. The error's resource id is shown as the
    // dialog.
    parent.parent.activity.removeDialog(-1);
    parent.parent.activity.pendingRegisterAction = null;
  }
}
