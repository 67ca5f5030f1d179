/*
 * Lets the user log in or register with one form and answers whether they now have an account. A
 * radio group shows the registration fields only for a new user, and onClick reads that visibility
 * to build a RegisterAction or a LoginAction from the text fields. It then shows dialog 0 and
 * hands the action to the DataManager, with this activity as the callback. onSuccess and onError
 * both clear pendingAction and dismiss that dialog. The result starts at 1 and becomes RESULT_OK
 * only on success, and onDestroy cancels an action still in flight.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.views.ActivityHelper;

/**
 * Logs in or registers, for a screen that needs an account. It answers RESULT_OK once the user has
 * one, and 1 when left without.
 */
public class LoginAndRegisterActivity extends Activity
        implements ActionListener<Void>, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The action in flight, or null. onClick sets it, and either callback clears it, as does
     * onDestroy after cancelling it.
     */
    DataManagerAction<Void> pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_activity_login);
        ActivityHelper.setTitle(this, R.string.rentatix_login_screen_name);
        // Set as the default result, so back or any other exit before a successful action reports
        // that no account was obtained.
        setResult(1);
        View.OnKeyListener enterListener = new DpadCenterToEnterListener(this);
        findViewById(R.id.rentatix_txt_username).setOnKeyListener(enterListener);
        findViewById(R.id.rentatix_txt_password).setOnKeyListener(enterListener);
        // Hidden at start, so login is the default; onCheckedChanged shows it only for the
        // new-user radio.
        findViewById(R.id.rentatix_registerContainer).setVisibility(View.GONE);
        ((RadioGroup) findViewById(R.id.rentatix_new_existing_radios)).setOnCheckedChangeListener(this);
        findViewById(R.id.rentatix_btnAction).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the action and drops the reference, so a late callback does not find a
        // pendingAction still set.
        if (pendingAction != null) {
            pendingAction.cancel();
            pendingAction = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the current text of the EditText with this id; the id must name an EditText or the
     * cast throws.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        findViewById(R.id.rentatix_registerContainer).setVisibility(checkedId == R.id.rentatix_new_radio ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // Visible container means register with username, password and email; otherwise login with
        // just username and password.
        if (findViewById(R.id.rentatix_registerContainer).getVisibility() == View.VISIBLE) {
            pendingAction = new RegisterAction(text(R.id.rentatix_txt_username), text(R.id.rentatix_txt_password), text(R.id.rentatix_txt_email));
        } else {
            pendingAction = new LoginAction(text(R.id.rentatix_txt_username), text(R.id.rentatix_txt_password));
        }
        pendingAction.setCallback(this);
        // Dialog 0 is the LoadingDialog from onCreateDialog, and both callbacks dismiss it. It is
        // shown before the action runs so that dialog is up by the time either callback comes.
        showDialog(0);
        DataManager.getInstance().executeAction(pendingAction);
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        pendingAction = null;
        dismissDialog(0);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        pendingAction = null;
        dismissDialog(0);
        // The label's resource id doubles as the dialog id, and onCreateDialog turns it into an
        // ErrorDialog.
        showDialog(label.getResourceId());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 gives the LoadingDialog; any other id, such as a label's resource id, gives an
        // ErrorDialog built from that id.
        return id == 0 ? new LoadingDialog(this) : new ErrorDialog(this, id);
    }
}
