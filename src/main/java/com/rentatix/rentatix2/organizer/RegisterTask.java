/*
 * A RegisterAction that handles its own result for the Me screen. Either way it first clears the
 * activity's register action and dismisses the loading dialog. Success then reloads the Me tab,
 * and an error shows a dialog built from the error label's resource id.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.RegisterAction;

/**
 * The Me tab's registration: on success the tab is shown afresh for the new user.
 */
final class RegisterTask extends RegisterAction {
    final MeActivity activity;

    RegisterTask(MeActivity activity, String username, String password, String email) {
        super(username, password, email);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        MeActivity.clearRegisterAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        MeActivity.reloadMeTab(activity);
    }

    @Override
    public final void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        MeActivity.clearRegisterAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
