/*
 * Login page of the first-time guide, wired to StarterActivity. Submitting runs a RegisterAction
 * or LoginAction subclass that is both the request and its own callback, kept in the activity's
 * matching pending field. Skipping does what a successful sign-in does: it removes dialog -1, sets
 * RESULT_OK and shows the guide's last page.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.guide.LoginPage;

final class GuidePageActions extends LoginPage {

  final GuideSetupRunnable parent;

  GuidePageActions(GuideSetupRunnable parent) {
    this.parent = parent;
  }

  @Override
  protected final void submitCredentials(boolean signUp, String username, String password, String email) {
    // attempt to sign up or log in
    if (signUp) {
      parent.activity.pendingRegisterAction = new SignUpActionCallback(this, username, password, email);
      DataManager.getInstance().executeAction(parent.activity.pendingRegisterAction);
    } else {
      parent.activity.pendingLoginAction = new SignInActionCallback(this, username, password);
      DataManager.getInstance().executeAction(parent.activity.pendingLoginAction);
    }
  }

  @Override
  protected final void onForgotPassword() {
    Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/recovery"));
    parent.activity.startActivity(mail);
  }

  @Override
  protected final void showMessage(int message) {
    // The message id is used directly as the dialog id.
    parent.activity.showDialog(message);
  }

  @Override
  protected final void onSkip() {
    parent.activity.removeDialog(-1);
    parent.activity.setResult(Activity.RESULT_OK);
    parent.activity.guidePager.showLastPage();
    parent.activity.pendingLoginAction = null;
  }
}
