/*
 * Drives the create-channel screen against a MeCreateSupport server and reads back from that
 * server what was stored. Each test builds the activity with open, passing the starting privacy as
 * an intent extra. It fills in the form and presses finish, then waits for the activity to finish
 * and takes the new channel's id from its result intent. The icon test also acts as the image
 * picker by feeding in a PNG through the shadow content resolver. The privacy tests act as the
 * sign-in screen by building that activity and handing its result code back.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix2.MeCreateSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import obbenia.GetRequest;
import obbenia.RawDownloadRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating a channel behind the licence check: its name, description, privacy and picked icon
 * reach the server; a nameless channel and, without an account, a public one are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateChannelTest {
    private MeCreateSupport sdk;

    @Before
    public void setUp() throws Exception {
        // The server starts from an empty JSON object, so each test signs up or registers its own
        // user when it needs one.
        sdk = new MeCreateSupport("{}");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private CreateChannelActivity open(boolean isPublic) {
        // setup() runs the activity through create, start and resume, so its views and fields can
        // be used as soon as this returns.
        return Robolectric.buildActivity(CreateChannelActivity.class, new Intent().putExtra("isPublic", isPublic)).setup().get();
    }

    @Test
    public void aChannelIsCreatedWithItsIcon() throws Exception {
        sdk.signUp("ann");
        CreateChannelActivity activity = open(true);
        activity.findViewById(R.id.rentatix_channelicon_view).performClick();
        // Clicking the icon starts the picker for a result, and that result must come back with
        // request code 100.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        // A 4 by 3 red bitmap is compressed to PNG, so the stored thumbnail can later be checked
        // for its size and colour.
        Bitmap icon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The PNG bytes are registered under the picked Uri, so when the activity opens that Uri
        // it reads this image.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Handing back the picker's own intent with RESULT_OK and the Uri as data stands in for
        // the user picking that image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ((EditText) activity.findViewById(R.id.rentatix_channel_name)).setText("Reef");
        ((EditText) activity.findViewById(R.id.rentatix_channel_desc)).setText("Sharks of the reef");
        activity.findViewById(R.id.rentatix_channel_add_finish_button).performClick();
        // Finish sends the channel to the server. The activity finishes only once it has a result,
        // so the test waits for that.
        AppTestSupport.runUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the created Channel as a parcelable under "channel", and its
        // id is used to query the server.
        String id = ((Channel) shadowOf(activity).getResultIntent().getParcelableExtra("channel")).getChannelId();
        GetRequest get = new GetRequest(ServerType.PHONE, "/channels/get");
        get.addParam("id", id);
        JSONObject stored = (JSONObject) sdk.fetch(get);
        assertEquals("Reef", stored.getString("name"));
        assertEquals("Sharks of the reef", stored.getString("description"));
        assertEquals("public", stored.getString("privacy"));
        RawDownloadRequest thumbnail = new RawDownloadRequest(ServerType.PHONE, "/channels/getThumbnail");
        thumbnail.addParam("id", id);
        byte[] image = (byte[]) sdk.fetch(thumbnail);
        Bitmap got = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Pixel (2, 1) lies inside the 4 by 3 image. Getting back 4, 3 and red shows that the icon
        // was stored without scaling or recolouring.
        assertArrayEquals(new int[] {4, 3, Color.RED}, new int[] {got.getWidth(), got.getHeight(), got.getPixel(2, 1)});
    }

    @Test
    public void aChannelWithoutANameIsNotSent() throws Exception {
        sdk.signUp("bob");
        CreateChannelActivity activity = open(false);
        activity.findViewById(R.id.rentatix_channel_add_finish_button).performClick();
        // The missing-name error comes up as a dialog, and the test waits until it is both created
        // and showing.
        AppTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // pendingAction staying null shows that no create request was started for the nameless
        // channel.
        assertNull(activity.pendingAction);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.rentatix_channelNoTitleError),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText().toString());
    }

    @Test
    public void aPublicChannelNeedsAnAccountAndStaysPrivateWithoutOne() throws Exception {
        // No account is signed up here, so switching the channel to public must first ask for one.
        CreateChannelActivity activity = open(false);
        activity.privacyToggle.performClick();
        // The toggle click shows a prompt through progressDialog, and its OK button leads on to
        // the sign-in screen.
        assertTrue(activity.progressDialog.isShowing());
        activity.progressDialog.findViewById(R.id.rentatix_okButton).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.intent.getComponent().getClassName());

        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, login.intent).setup().get();
        // The sign-in screen is finished without registering, so the result code handed back is
        // whatever that screen reports when left unused.
        screen.finish();
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        // After that result the toggle is unchecked again, so the channel stays private.
        assertFalse(activity.privacyToggle.isChecked());
    }

    @Test
    public void registeringFromThePromptKeepsTheChannelPublic() throws Exception {
        CreateChannelActivity activity = open(false);
        activity.privacyToggle.performClick();
        activity.progressDialog.findViewById(R.id.rentatix_okButton).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, login.intent).setup().get();
        ((android.widget.RadioGroup) screen.findViewById(R.id.rentatix_new_existing_radios)).check(R.id.rentatix_new_radio);
        ((EditText) screen.findViewById(R.id.rentatix_txt_username)).setText("dan");
        ((EditText) screen.findViewById(R.id.rentatix_txt_password)).setText("secret");
        ((EditText) screen.findViewById(R.id.rentatix_txt_email)).setText("dan@example.com");
        // The sign-in screen is switched to a new account and filled in. Pressing the action
        // button then registers "dan" on the server.
        screen.findViewById(R.id.rentatix_btnAction).performClick();
        AppTestSupport.runUntil(screen::isFinishing);
        // The real result code of the sign-in screen is handed back. That is how the create screen
        // learns that registering worked.
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(activity.privacyToggle.isChecked());
        assertTrue(sdk.dataManager.getSessionManager().isRegistered());

        ((EditText) activity.findViewById(R.id.rentatix_channel_name)).setText("Lagoon");
        // Only the name is set before finishing. The channel should still be stored as public,
        // because the toggle stayed checked after registering.
        activity.findViewById(R.id.rentatix_channel_add_finish_button).performClick();
        AppTestSupport.runUntil(activity::isFinishing);
        GetRequest get = new GetRequest(ServerType.PHONE, "/channels/get");
        get.addParam("id", ((Channel) shadowOf(activity).getResultIntent().getParcelableExtra("channel")).getChannelId());
        assertEquals("public", ((JSONObject) sdk.fetch(get)).getString("privacy"));
    }
}
