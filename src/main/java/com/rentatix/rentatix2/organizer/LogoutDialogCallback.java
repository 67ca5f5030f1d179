/*
 * Runs once logout is confirmed: it shows dialog 0 and runs a SyncAction, stored in
 * activity.syncAction, with this object as its listener. Both outcomes clear syncAction and
 * dismiss the loading dialog. Only success clears the user data, tells AppTracker of the logout
 * and reloads the Me tab. An error shows the label's dialog and keeps the data.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.SyncAction;
import com.rentatix.rentatix.application.AppTracker;
import com.rentatix.rentatix.application.DataManager;

/**
 * Yes to "log out?": ends the session, drops the user's data and shows the Me tab afresh.
 */
final class LogoutDialogCallback implements Runnable, ActionListener<Void> {
    final MeActivity activity;

    LogoutDialogCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showDialog(0);
        activity.syncAction = new SyncAction(this, (byte) 0);
        DataManager.getInstance().executeAction(activity.syncAction);
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        activity.syncAction = null;
        MeActivity.dismissLoadingDialog(activity);
        // Reached only after the sync succeeded; on error this step is skipped.
        DataManager.getInstance().clearUserData();
        AppTracker.onLogout();
        MeActivity.reloadMeTab(activity);
    }

    @Override
    public final void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        activity.syncAction = null;
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
