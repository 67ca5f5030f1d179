/*
 * Screen that starts an overlay upload from media passed in by the launching intent. onCreate
 * binds the create button and reads the media, onResume wires the button's click listener, and
 * onDestroy cancels any upload still pending. Dialog id 0 is a shared loading dialog, and every
 * other id produces an error dialog. Short taps outside the overlay name field hide the soft
 * keyboard.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.OverlayUploadAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.LoadingDialog;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.ActivityHelper;

public class CreateOverlayActivity extends Activity {
    Button createButton;
    Upload overlayMedia;
    /**
     * Created lazily by onCreateDialog for id 0 and then reused for every later showing.
     */
    LoadingDialog waitDialog = null;
    /**
     * Holds the upload in progress so onDestroy can cancel it; null when no upload is pending.
     */
    OverlayUploadAction overlayAction = null;
    String overlayName;
    /**
     * Timestamp of the last ACTION_DOWN, read on ACTION_UP to measure how long the press lasted.
     */
    private long touchDownTime;

    static void dismissWaitDialog(CreateOverlayActivity activity) {
        // A non-null waitDialog implies dialog 0 was shown once, so dismissDialog(0) will not
        // throw here; hidden dialogs are left alone.
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
            activity.dismissDialog(0);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called again in onResume, so the DataManager is restored on whichever lifecycle entry
        // runs.
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_create_overlay);
        ActivityHelper.setTitle(this, R.string.rentatix_create_overlay_name);

        createButton = (Button) findViewById(R.id.rentatix_createOverlayBtn);
        Intent intent = getIntent();
        // getParcelableExtra returns null when the intent lacks "overlayMedia", leaving
        // overlayMedia null.
        overlayMedia = intent.getParcelableExtra("overlayMedia");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.restoreInstance(getApplicationContext());
        // A new listener is attached on every resume and replaces the previous one.
        createButton.setOnClickListener(new CreateOverlayClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending upload and drops the reference before the activity is torn down.
        if (null != overlayAction) {
            overlayAction.cancel();
            overlayAction = null;
        }
        super.onDestroy();
    }

    /**
     * This should be the default behaviour in Android in responding to touch events that are outside editText fields,
     * they hide the standard keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_UP:
                // Press duration in ms; for a down at 10,000 and an up at 10,120, this gives 120.
                long timeDifference = SystemClock.elapsedRealtime() - touchDownTime;
                // Only presses of at most 150 ms count as taps, so the 120 ms example hides the
                // keyboard when outside the name field, but a 400 ms press does not.
                if (timeDifference <= 150L
                        && !ViewUtils.isTouchInside(ev, findViewById(R.id.rentatix_overlayName))) {
                    hideKeyboard();
                }

                break;
        }

        // The event is always passed on, so views still get the touch after any keyboard hiding.
        return super.dispatchTouchEvent(ev);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus(); // check if window has a child view with focus
        // With no focused view there is no window token to use, so the keyboard is left as is.
        if(view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Display progress dialog
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog result;

        if (id == 0) {
            // indicate waiting
            if (null == waitDialog) {
                waitDialog = new LoadingDialog(this);
                // Being cancelable lets the user dismiss the loading dialog, which fires
                // CreateOverlayCancelListener.
                waitDialog.setCancelable(true);
                waitDialog.setOnCancelListener(new CreateOverlayCancelListener(this));
            }
            result = waitDialog;
        } else {
            FinishWithResultRunnable errorCallback = new FinishWithResultRunnable(this);
            // Any id other than 0 becomes an ErrorDialog carrying that id and a
            // FinishWithResultRunnable bound to this activity.
            result = new ErrorDialog(this, id, errorCallback);
        }

        return result;
    }

    /**
     * Built during construction, so it refers to this activity before onCreate runs.
     */
    final ActionListener<Overlay> overlayCallback = new OverlayCreationCallback(this);

}
