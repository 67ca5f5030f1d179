/*
 * Shows a screenshot whose file path, trigger event ids and aura id arrive as intent extras, and
 * lets the user save it with an overlay to the public pictures folder or upload it to a share
 * destination. Click listeners built in onCreate call the static saveScreenshot and
 * uploadScreenshot helpers, which read the activity's fields, and uploadListener receives each
 * upload's outcome. Dialogs go through the managed showDialog mechanism, with id 0 as the single
 * loading dialog and string resource ids as error messages. The location tracker runs from
 * onCreate or onRestart until onStop, and the source file is deleted when the activity finishes.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ScreenshotUploadAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import obbenia.LocationTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotActivityA2 extends Activity
{
    static final Logger2 LOGGER;
    LocationTracker locationTracker;
    LoadingDialog loadingDialog;
    private Dialog currentDialog;
    String screenshotPath;
    Bitmap screenshotBitmap;
    ScreenshotUploadAction uploadAction;
    String[] triggerEventIds;
    String auraId;
    final String description;
    Location location;
    /**
     * Created once in the constructor and handed to every upload action this activity starts.
     */
    final ActionListener<String> uploadListener;

    static
    {
        LOGGER = new Logger2("ScreenshotActivity");
    }

    public ScreenshotActivityA2()
    {
        loadingDialog = null;
        currentDialog = null;
        screenshotPath = null;
        screenshotBitmap = null;
        uploadAction = null;
        triggerEventIds = null;
        auraId = null;
        description = null;
        location = null;
        uploadListener = new ScreenshotShareCallback(this);
    }

    /**
     * Decodes the file again instead of using screenshotBitmap, draws it into a new bitmap of the
     * same size and config, adds the overlay and writes a JPEG. Any IOException, including the
     * FileNotFoundException raised when the folder can't be made, and any OutOfMemoryError end in
     * the save-failed dialog. Success shows a toast and finishes, which also deletes the source
     * file in onDestroy.
     */
    static void saveScreenshot(ScreenshotActivityA2 activity)
    {
        try
        {
            Bitmap screenshot = BitmapFactory.decodeFile(activity.screenshotPath);
            if(screenshot == null)
            {
                activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
            }
            else
            {
                Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.rentatix_screenshot_overlay);
                Bitmap result = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), screenshot.getConfig());
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(screenshot, 0.0F, 0.0F, null);
                // Scale the overlay to the screenshot width and anchor it at the bottom-right corner
                float scale = (float)screenshot.getWidth() / overlay.getWidth();
                Matrix matrix = new Matrix();
                // Example: a 500x100 overlay on a 1000x2000 screenshot gives scale 2. Its corner
                // (500,100) moves to the origin, stays there after scaling and lands at
                // (1000,2000), while (0,0) goes to (-500,-100), then (-1000,-200), then (0,1800),
                // so the overlay covers the bottom 200 pixels across the full width.
                matrix.preTranslate(-overlay.getWidth(), -overlay.getHeight());
                matrix.postScale(scale, scale);
                matrix.postTranslate(screenshot.getWidth(), screenshot.getHeight());
                canvas.drawBitmap(overlay, matrix, null);
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath());
                if(!folder.exists() && !folder.mkdirs())
                {
                    String s = "Can't create folder at: " + folder.getAbsolutePath();
                    throw new FileNotFoundException();
                }
                // The current time in milliseconds puts saves made at different moments under
                // different names.
                String path = folder.getAbsolutePath() + "/lumoraScreenShot_" + System.currentTimeMillis() + ".jpg";
                FileOutputStream stream = new FileOutputStream(path);
                try
                {
                    // Quality 100 is the highest JPEG quality; the finally block closes the stream
                    // even when compress throws.
                    result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
                finally
                {
                    stream.close();
                }
                // Older releases need a media rescan for the picture to show up in the gallery
                if(Build.VERSION.SDK_INT <= 18)
                {
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                ToastMaker.makeToast(activity, activity.getString(R.string.rentatix_savescreenshotsavedtoasttext)).show();
                activity.finish();
            }
        }
        catch(IOException filenotfoundexception)
        {
            activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
        }
    }

    /**
     * Shows loading dialog 0 and starts a ScreenshotUploadAction through DataManager. The location
     * is refreshed only when the tracker has a recent fix. Otherwise it keeps whatever it held
     * before, which is null on a new activity, and a lookup that throws sets it to null.
     */
    static void uploadScreenshot(ScreenshotActivityA2 activity, String destination)
    {
        activity.showDialog(0);
        if(activity.locationTracker.hasRecentFix())
        {
            try
            {
                activity.location = activity.locationTracker.getBestLocation();
            }
            catch(LocationNotFoundException locationnotfoundexception)
            {
                activity.location = null;
            }
        }
        activity.uploadAction = new ScreenshotUploadAction(activity.triggerEventIds, activity.description,
                new ImageUpload(activity.screenshotBitmap), activity.uploadListener, activity.auraId, activity.location);
        activity.uploadAction.setDestination(destination);
        // ScreenshotShareCallback reads the destination back as the action's user data.
        activity.uploadAction.setUserData(destination);
        DataManager.getInstance().executeAction(activity.uploadAction);
    }

    /**
     * Dismisses dialog 0 only while it is showing, so a call after it closed or before it was ever
     * created does nothing.
     */
    static void dismissLoadingDialog(ScreenshotActivityA2 activity)
    {
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.dismissDialog(0);
    }

    /**
     * Drops the reference to the running upload and always returns null.
     */
    static ScreenshotUploadAction clearUploadAction(ScreenshotActivityA2 activity)
    {
        activity.uploadAction = null;
        return null;
    }

    /**
     * Window features are requested before setContentView. A null decode shows the
     * screenshot-failed dialog and returns before any button gets a listener; an OutOfMemoryError
     * shows the same dialog but still wires the buttons.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_screenshotview);
        // The tracker comes from the DataManager returned by restoreInstance; it is started here
        // and in onRestart and stopped in onStop.
        locationTracker = DataManager.restoreInstance(getApplicationContext()).getLocationTracker();
        locationTracker.start();
        triggerEventIds = getIntent().getStringArrayExtra("triggerEventId");
        screenshotPath = getIntent().getStringExtra("screenshotFilePath");
        auraId = getIntent().getStringExtra("auraId");
        try
        {
            screenshotBitmap = BitmapFactory.decodeFile(screenshotPath);
            if(screenshotBitmap == null)
            {
                StringBuilder  stringbuilder = new StringBuilder();
                stringbuilder.append("failed to load screenshot file: ");
                stringbuilder.append(screenshotPath);
                String s = stringbuilder.toString();
                showDialog(R.string.rentatix_screenshotFailed);
                return;
            }

            ((ImageView)findViewById(R.id.rentatix_screenshotBitmap)).setImageBitmap(screenshotBitmap);
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("failed to load screenshot file: ");
            stringbuilder.append(screenshotPath);
            String s = stringbuilder.toString();
            showDialog(R.string.rentatix_screenshotFailed);
        }
        ((Button)findViewById(R.id.rentatix_shareTwitterButton)).setOnClickListener(new TwitterShareClickListener(this));

        Button  button = (Button)findViewById(R.id.rentatix_sharefacebookButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new FacebookShareClickListener(this));

        ((Button)findViewById(R.id.rentatix_saveScreenshotButton)).setOnClickListener(new ScreenshotButtonClickListener(this));
    }

    protected void onRestart()
    {
        super.onRestart();
        locationTracker.start();
    }

    protected void onStop()
    {
        locationTracker.stop();
        super.onStop();
    }

    protected void onDestroy()
    {
        if(isFinishing())
        {
            (new File(screenshotPath)).delete();
        }
        super.onDestroy();
    }

    protected void onResume()
    {
        super.onResume();
        // Called for its effect; the returned instance isn't kept.
        DataManager.restoreInstance(getApplicationContext());
    }

    /**
     * Dialog 0 is created once, reused and cancelable. The screenshot-failed message gets a
     * FinishActivityRunnable as its action; any other id is shown as a plain error message with
     * that string resource.
     */
    protected Dialog onCreateDialog(int i)
    {
        Dialog dialog;
        if(i == 0)
        {
            if(loadingDialog == null)
            {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(true);
            }
            dialog = loadingDialog;
        }
        else if(i == R.string.rentatix_screenshotFailed)
            dialog = new ErrorDialog(this, i, new FinishActivityRunnable(this));
        else
            dialog = new ErrorDialog(this, i);
        return dialog;
    }

    protected void onPrepareDialog(int i, Dialog dialog, Bundle bundle)
    {
        // Keeps one visible dialog: a different dialog dismisses the previous one if it is still
        // showing. The cancel listener on dialog 0 is attached only when it becomes the current
        // dialog, not on every preparation.
        boolean flag = dialog.equals(currentDialog);
        if(!flag)
        {
            if(currentDialog != null && currentDialog.isShowing())
                currentDialog.dismiss();
            currentDialog = dialog;
            if(i == 0)
                currentDialog.setOnCancelListener(new ScreenshotCancelListener(this));
        }
    }
}
