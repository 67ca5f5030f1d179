/*
 * A LoginAction whose own callbacks drive MeActivity. Both outcomes first clear the activity's
 * login action and dismiss its loading dialog; success then reloads the Me tab, and an error shows
 * a dialog keyed by the label's resource id.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.LoginAction;

/**
 * The Me tab's login: on success the tab is shown afresh for the user; refused credentials get
 * the "try again?" dialog.
 */
final class LoginTask extends LoginAction {
    final MeActivity activity;

    LoginTask(MeActivity activity, String username, String password) {
        super(username, password);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        MeActivity.clearLoginAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        MeActivity.reloadMeTab(activity);
    }

    @Override
    public final void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        MeActivity.clearLoginAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        int id = label.getResourceId();
        // An authentication error becomes the invalid-username-or-password dialog; any other
        // label's resource id is used as the dialog id unchanged.
        activity.showDialog(id == R.string.rentatix_loginAuthenticationError ? R.string.rentatix_InvalidUsernameOrPassword : id);
    }
}
