/*
 * Screen for creating a channel: the user picks an icon, enters a name and description, and
 * chooses public or private. createChannel shows busy dialog 10 and rejects an empty name with an
 * error dialog. Otherwise it builds an ActionAddChannel with an AddChannelCallback, keeps it in
 * pendingAction so onDestroy can cancel it, and runs it through DataManager. A picked image
 * arrives as a request 100 result, and a request 101 result of 1 switches the privacy toggle back
 * to private. Static helpers let the listener classes reach and reset the activity's state.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddChannel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix2.ConfirmDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.commonactivities.ActivityResultHandler;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.ActivityHelper;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

public class CreateChannelActivity extends Activity implements ActivityResultHandler
{
    private RelativeLayout iconLayout;

    /**
     * Icon chosen through request 100; it stays null until a picture loads and is handed as-is to
     * ActionAddChannel.
     */
    ImageUpload channelIcon = null;

    private GothamButton finishButton;

    EditText nameField;

    EditText descriptionField;

    GothamToggleButton privacyToggle;

    /**
     * Holds the ConfirmDialog built by createConfirmDialog; clearProgressDialog resets it to null.
     */
    Dialog progressDialog = null;

    /**
     * The add action currently running; onDestroy cancels it and clearPendingAction drops it.
     */
    ActionAddChannel pendingAction;

    /**
     * Created on the first request for dialog 10 and reused after that.
     */
    private LoadingDialog busyDialog = null;

    /**
     * Time of the last ACTION_DOWN, used to measure how long a press lasts.
     */
    private long lastTouchTime;

    /**
     * Builds a ConfirmDialog whose ok and cancel listeners are bound to the activity and stores it
     * in progressDialog; it is not shown here.
     */
    static void createConfirmDialog(final CreateChannelActivity activity, final int messageId)
    {
        ConfirmDialogOkListener okListener = new ConfirmDialogOkListener(activity);
        ConfirmDialogCancelListener cancelListener = new ConfirmDialogCancelListener(activity);
        activity.progressDialog = new ConfirmDialog(activity, messageId, okListener, cancelListener);
    }

    /**
     * The busy dialog is shown before validation, so an invalid name must dismiss it again.
     */
    static void createChannel(final CreateChannelActivity activity)
    {
        activity.showDialog(10);
        // A checked toggle means PUBLIC and an unchecked one means PRIVATE.
        ChannelPrivacy privacy = activity.privacyToggle.isChecked() ? ChannelPrivacy.PUBLIC
                : ChannelPrivacy.PRIVATE;
        boolean valid;
        // Only an empty name is rejected; a name made of spaces passes. On rejection the no-title
        // error is shown and busy dialog 10 is removed.
        if ((activity.nameField.getText().toString() != null)
                && !"".equals(activity.nameField.getText().toString()))
        {
            valid = true;
        }
        else
        {
            activity.showDialog(R.string.rentatix_channelNoTitleError);
            activity.dismissDialog(10);
            valid = false;
        }
        if (valid)
        {
            activity.pendingAction = new ActionAddChannel(activity.channelIcon,
                    activity.nameField.getText().toString(),
                    activity.descriptionField.getText().toString(), privacy,
                    new AddChannelCallback(activity));
            // The action is stored in pendingAction before it runs, so onDestroy can cancel it if
            // the screen closes mid-request.
            DataManager.getInstance().runAction(activity.pendingAction);
        }
    }

    /**
     * Returns null so a caller can clear the field and assign the result in one expression.
     */
    static ActionAddChannel clearPendingAction(final CreateChannelActivity activity)
    {
        activity.pendingAction = null;
        return null;
    }

    /**
     * Returns null for the same one-expression clearing as clearPendingAction.
     */
    static Dialog clearProgressDialog(final CreateChannelActivity activity)
    {
        activity.progressDialog = null;
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DataManager is restored from the application context here and again in onResume, before
        // any use.
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_channel_new);
        ActivityHelper.setTitle(this, R.string.rentatix_create_channel_name);
        iconLayout = (RelativeLayout)this.findViewById(R.id.rentatix_channelicon_view);
        iconLayout.setOnClickListener(new IconClickListener(this));
        this.privacyToggle = (GothamToggleButton)findViewById(R.id.rentatix_privacy_button);
        // The starting privacy comes from the isPublic extra and is private when the extra is
        // absent.
        this.privacyToggle.setChecked(getIntent().getBooleanExtra("isPublic", false));
        this.privacyToggle.setOnCheckedChangeListener(new PrivacyCheckListener(this));
        this.finishButton = (GothamButton)findViewById(R.id.rentatix_channel_add_finish_button);
        this.finishButton.setOnClickListener(new FinishClickListener(this));
        this.nameField = (EditText)findViewById(R.id.rentatix_channel_name);
        this.findViewById(R.id.rentatix_activity_title_help).setOnClickListener(
                new HelpClickListener(this));
        TooltipManager.attachWithParents(this).showAtWithPosition(
                R.string.rentatix_createchannel_title, R.string.rentatix_createchannel_content,
                nameField, 505);
        this.descriptionField = (EditText)findViewById(R.id.rentatix_channel_desc);
        // The keyboard shows a Done action, which DescriptionEditorListener handles.
        this.descriptionField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.descriptionField.setOnEditorActionListener(new DescriptionEditorListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        DataManager.restoreInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy()
    {
        // We need to cancel the action when activity is about to be destroyed.
        if (this.pendingAction != null)
        {
            this.pendingAction.cancel();
            pendingAction = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard when a short tap lands outside the name field. The event is always passed
     * on to super, so views still receive the touch.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                lastTouchTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_UP :
            {

                // Consider a tap anything of at most 150ms
                long clickDuration = SystemClock.elapsedRealtime() - lastTouchTime;
                // A press at 1000 ms released at 1120 ms lasts 120 ms and counts as a tap. A tap
                // outside the name field hides the keyboard, while longer presses leave it alone.
                if ((clickDuration <= 150) && (ViewUtils.isTouchOutside(event, nameField)))
                {
                    View view = getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when nothing has focus; there is then no window
                    // token to hide the keyboard from.
                    if (view != null)
                    {
                        imm.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // onActivityResult and handleActivityResult share one implementation, so a result arriving
        // by either route is handled the same way.
        handleActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public final void handleActivityResult(final int requestCode, final int resultCode,
            final Intent data)
    {
        handleActivityResult2(requestCode, resultCode, data);

    }

    private void handleActivityResult2(final int requestCode, final int resultCode,
            final Intent data)
    {
        switch (requestCode)
        {
            case 100 :
            {
                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        // If loading or decoding the image throws anything, the choosing error is
                        // shown and the previous icon and preview stay unchanged.
                        ImageUpload image = new ImageUpload(this, data, 512);
                        ((ImageView)iconLayout
                                .findViewById(R.id.rentatix_channelicon_image)).setImageBitmap(image
                                .getBitmap());
                        iconLayout.findViewById(R.id.rentatix_channelicon_text).setVisibility(
                                View.GONE);
                        // The icon is assigned only after the preview has been updated, so a
                        // failed load never leaves a half-set icon.
                        channelIcon = image;
                    }
                    catch (Exception e)
                    {
                        showDialog(R.string.rentatix_imageChoosingError);
                    }
                }
                break;
            }
            case 101 :
                // Result code 1 from request 101 unchecks the toggle, returning the channel to
                // private.
                if (resultCode == 1)
                {
                    this.privacyToggle.setChecked(false);
                }
                break;
            default :
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = null;
        // Id 10 is the busy dialog; every other id is treated as a message string resource.
        if (id == 10)
        {
            if (busyDialog == null)
            {
                this.busyDialog = new LoadingDialog(this);
                this.busyDialog.setCancelable(true);
            }
            dialog = busyDialog;
        }
        else
        {
            // ErrorDialog shows the message for the given id, which is how calls such as
            // showDialog(R.string.rentatix_channelNoTitleError) display text. Android caches
            // managed dialogs by id, so each message dialog is built once.
            dialog = new ErrorDialog(this, id);
        }
        return dialog;
    }
}
