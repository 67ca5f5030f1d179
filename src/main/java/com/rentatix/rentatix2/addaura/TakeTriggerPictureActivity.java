/*
 * Drives the trigger-capture step. A click disables the button and asks TriggerCamera for a JPEG.
 * The decoded bitmap, the current location and the overlay's name go into an
 * AnywhereWorldCreateAction. The world id that comes back is wrapped with the overlay in an
 * AuraBeingCreated for AddNameAndSelectChannelActivity. The pendingAction field holds the running
 * action so onDestroy can cancel it, and both callbacks clear it. Dialog id 0 is the loading
 * dialog; any other id is a string resource shown in an ErrorDialog.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AnywhereWorldCreateAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.views.ActivityHelper;

/**
 * Takes the picture the chosen overlay (extra selectedOverlay) will be shown on, makes a trigger
 * (world) of it where the user is, then goes on to naming the aura. It answers RESULT_OK once the
 * aura is made.
 */
public class TakeTriggerPictureActivity extends Activity
        implements View.OnClickListener, TriggerCamera.PictureCallback, ActionListener<String> {

    /**
     * Read from the extra selectedOverlay; its name is the first argument of the create action,
     * and it travels on inside the AuraBeingCreated.
     */
    Overlay overlay;
    View takeButton;
    /**
     * Non-null only from the start of world creation until onSuccess or onError.
     */
    AnywhereWorldCreateAction pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_activity_take_trigger_pic);
        ActivityHelper.setTitle(this, R.string.rentatix_create_workflow_name);
        overlay = getIntent().getParcelableExtra("selectedOverlay");
        takeButton = findViewById(R.id.rentatix_take_picture_button);
        takeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // An action still running when the screen goes away is cancelled and dropped.
        if (pendingAction != null) {
            pendingAction.cancel();
            pendingAction = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onClick(View view) {
        // Stays disabled until decoding fails or the create action ends, so a second tap cannot
        // start another capture meanwhile.
        takeButton.setEnabled(false);
        new TriggerCamera().takePicture(this);
    }

    @Override
    public final void onPictureTaken(byte[] jpeg) {
        // decodeByteArray returns null for bytes it cannot decode; the button is then re-enabled
        // and the failure message is shown instead of uploading.
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            takeButton.setEnabled(true);
            showDialog(R.string.rentatix_pictureFailedMessage);
            return;
        }
        // The loading dialog (id 0) stays up until onSuccess or onError dismisses it.
        showDialog(0);
        pendingAction = new AnywhereWorldCreateAction(overlay.getName(), DataManager.getInstance().getLocationTracker().getLatLong(),
                new ImageUpload(picture), this);
        DataManager.getInstance().executeAction(pendingAction);
    }

    @Override
    public final void onSuccess(DataManagerAction<String> action, String worldId) {
        pendingAction = null;
        dismissDialog(0);
        takeButton.setEnabled(true);
        Intent intent = new Intent(this, AddNameAndSelectChannelActivity.class);
        intent.putExtra("auraBeingCreated", new AuraBeingCreated(overlay, worldId));
        // Request code 1 is matched in onActivityResult; only RESULT_OK from the naming screen
        // finishes this one, so backing out of naming returns here with the button usable again.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onError(DataManagerAction<String> action, LocalizedLabel label) {
        pendingAction = null;
        dismissDialog(0);
        takeButton.setEnabled(true);
        // The label's resource id doubles as the dialog id, which onCreateDialog turns into an
        // ErrorDialog.
        showDialog(label.getResourceId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // For example, showDialog(0) gives the loading dialog, while
        // showDialog(R.string.rentatix_pictureFailedMessage) gives an ErrorDialog with that text.
        return id == 0 ? new LoadingDialog(this) : new ErrorDialog(this, id);
    }
}
