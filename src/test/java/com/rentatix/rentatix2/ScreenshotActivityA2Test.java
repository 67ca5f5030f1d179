/*
 * Tests the screenshot screen under Robolectric against a replacement server holding aura a1.
 * Before each test a 60×100 all-blue PNG is written to a temp file, and each test starts the
 * screen with that path and presses one button. Saving must leave a matching picture in the public
 * Pictures folder, show a toast and finish the screen, and destroying the screen must delete the
 * temp file. Sharing uploads the picture and hands a link to Twitter or Facebook. A configured
 * Facebook app id or a saved Twitter consumer routes the share through SocialShareActivity
 * instead. With the server stopped, the upload fails and the screen stays open.
 */
package com.rentatix.rentatix2;

import static com.rentatix.rentatix2.ShareTestSupport.errorShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.commonactivities.SocialShareActivity;
import com.rentatix.rentatix2.utils.TwitterHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/**
 * The screenshot screen, started as the tracking screen starts it: save the screenshot to the
 * pictures, or upload it and share its link on Twitter or Facebook.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotActivityA2Test {

    private ReplacementServer server;
    private File shot;

    @Before
    public void setUp() throws Exception {
        server = ShareTestSupport.launchSdk();
        // A real file is needed because the save test checks that destroying the screen deletes
        // it.
        shot = File.createTempFile("shot", ".png");
        // The 100-pixel height and the blue fill are what the save and upload checks compare
        // against.
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the uploaded copy can be compared to exactly Color.BLUE.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        ShareTestSupport.stop(server);
    }

    private ActivityController<ScreenshotActivityA2> start(String path) {
        Intent intent = new Intent(AppTestSupport.context(), ScreenshotActivityA2.class)
                .putExtra("screenshotFilePath", path)
                .putExtra("triggerEventId", new String[] {"worldLost"})
                .putExtra("auraId", "a1");
        // setup() runs create, start and resume, so the buttons can be clicked at once.
        return Robolectric.buildActivity(ScreenshotActivityA2.class, intent).setup();
    }

    /** Clicks a share button on a new screen and returns the intent the screen opens. */
    private Intent share(int button) throws Exception {
        ScreenshotActivityA2 activity = start(shot.getPath()).get();
        activity.findViewById(button).performClick();
        // The upload completes asynchronously; peeking waits without consuming the started intent,
        // which getNextStartedActivity then takes.
        AppTestSupport.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Every share path is expected to close the screen once it hands off.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveKeepsTheScreenshotInPicturesAndSaysSo() {
        ActivityController<ScreenshotActivityA2> controller = start(shot.getPath());
        controller.get().findViewById(R.id.rentatix_saveScreenshotButton).performClick();

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file means a single save writes a single picture.
        assertEquals(1, saved.length);
        Bitmap stored = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, stored.getHeight());
        // Pixel (30, 10) lies inside the 60×100 image; a threshold on the blue channel rather than
        // equality allows for re-encoding on save.
        assertTrue(Color.blue(stored.getPixel(30, 10)) > 200);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.rentatix_toast_text);
        assertEquals("Screenshot saved.", toast.getText().toString());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // The temp screenshot goes only when the screen is destroyed, after it has finished.
        assertFalse(shot.exists());
    }

    @Test
    public void twitterUploadsTheScreenshotAndOpensATweetWithItsLink() throws Exception {
        Uri tweet = share(R.id.rentatix_shareTwitterButton).getData();
        assertEquals("www.twitter.com", tweet.getHost());
        assertEquals("Look what I found with Shark Tracker!", tweet.getQueryParameter("text"));
        // Fetching the url parameter from the replacement server shows the uploaded bytes are
        // served back intact.
        try (InputStream in = new URL(tweet.getQueryParameter("url")).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(Color.BLUE, uploaded.getPixel(5, 5));
            assertEquals(100, uploaded.getHeight());
        }
    }

    @Test
    public void theShareStaysInTheAppOnlyWhereTheAppIsSetUpForIt() throws Exception {
        Intent sharer = share(R.id.rentatix_sharefacebookButton);
        // With no Facebook app id in the manifest meta-data, the share opens the web sharer with
        // the upload's link on the local server.
        assertTrue(sharer.getDataString().startsWith("http://www.facebook.com/sharer.php?u=http://127.0.0.1:"));

        ApplicationInfo app = shadowOf(AppTestSupport.context().getPackageManager())
                .getInternalMutablePackageInfo(AppTestSupport.context().getPackageName()).applicationInfo;
        // Writing meta-data through the shadow package manager lets the next screen see app id
        // "12345".
        app.metaData = new android.os.Bundle();
        app.metaData.putString("com.facebook.sdk.ApplicationId", "12345");
        // share() builds a new screen, so the changed meta-data is read afresh.
        Intent facebook = share(R.id.rentatix_sharefacebookButton);
        assertEquals(SocialShareActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(SocialShareActivity.ResourceType.FACEBOOK, facebook.getSerializableExtra("socialResource"));
        assertEquals(SocialShareActivity.ShareType.SCREENSHOT, facebook.getSerializableExtra("socialShareType"));
        assertTrue(facebook.getStringExtra("socialShareLink").contains("/phone/screenshot?id="));

        // A saved consumer likewise moves the Twitter share into SocialShareActivity.
        new TwitterHelper(AppTestSupport.context()).saveConsumer("shark://tweeted", "key", "secret");
        Intent twitter = share(R.id.rentatix_shareTwitterButton);
        assertEquals(SocialShareActivity.ResourceType.TWITTER, twitter.getSerializableExtra("socialResource"));
        assertEquals(R.string.rentatix_twitter_screenshot, twitter.getIntExtra("socialShareName", 0));
    }

    @Test
    public void aFailedUploadShowsItsErrorAndKeepsTheScreen() throws Exception {
        ScreenshotActivityA2 activity = start(shot.getPath()).get();
        // Stopping the server after the screen is up makes only the upload fail.
        server.stop();
        activity.findViewById(R.id.rentatix_shareTwitterButton).performClick();
        String failed = activity.getString(R.string.rentatix_screenshotUploadFailed);
        AppTestSupport.runUntil(() -> failed.equals(errorShown()));
        // The loading dialog must be closed on failure, and no activity started.
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
