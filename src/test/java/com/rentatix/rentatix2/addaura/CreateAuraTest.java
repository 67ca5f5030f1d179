package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddChannel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix2.MeCreateSupport;

import obbenia.GetRequest;
import obbenia.RawDownloadRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Making an aura behind the licence check: the trigger picture taken through the camera
 * stand-in, the aura named and put in a channel of the user's, and the aura on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAuraTest {
    private static final String CONTENT = "{\"overlays\": [{\"id\": \"o1\", \"name\": \"Splash\", \"augType\": \"image\", \"library\": true}],"
            + " \"users\": [{\"id\": \"u1\", \"username\": \"cat\", \"password\": \"secret\", \"email\": \"cat@example.com\"}]}";
    private MeCreateSupport sdk;
    private String reef;

    @Before
    public void setUp() throws Exception {
        sdk = new MeCreateSupport(CONTENT);
        sdk.signIn("cat");
        reef = ((Channel) sdk.result(cb -> new ActionAddChannel(null, "Reef", "", ChannelPrivacy.PUBLIC, cb))).getChannelId();
    }

    @After
    public void tearDown() {
        TriggerCamera.setScene(null);
        sdk.stop();
    }

    @Test
    public void anAuraIsMadeFromTheTriggerPictureInTheChosenChannel() throws Exception {
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                scene.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        TriggerCamera.setScene(scene);
        Intent take = new Intent().putExtra("selectedOverlay", new Overlay("o1", "1-a", "Splash"));
        TakeTriggerPictureActivity camera = Robolectric.buildActivity(TakeTriggerPictureActivity.class, take).setup().get();
        camera.findViewById(R.id.rentatix_take_picture_button).performClick();
        AppTestSupport.runUntil(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult naming = shadowOf(camera).getNextStartedActivityForResult();

        AddNameAndSelectChannelActivity name = Robolectric.buildActivity(AddNameAndSelectChannelActivity.class, naming.intent).setup().get();
        AppTestSupport.runUntil(() -> name.channelLoaded);
        ((EditText) name.findViewById(R.id.rentatix_enter_name)).setText("Fin");
        name.publicButton.performClick();
        ((RadioButton) name.findViewById(R.id.rentatix_use_chan_yes_radio)).setChecked(true);
        ((RadioButton) name.channelRadioGroup.getChildAt(0)).setChecked(true);
        name.findViewById(R.id.rentatix_finish_create_aura_button).performClick();
        AppTestSupport.runUntil(name::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        shadowOf(camera).receiveResult(naming.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        GetRequest inReef = new GetRequest(ServerType.PHONE, "/aura/byChannel");
        inReef.addParam("channelId", reef);
        JSONArray auras = ((JSONObject) sdk.fetch(inReef)).getJSONArray("results");
        assertEquals(1, auras.length());
        JSONObject aura = auras.getJSONObject(0).has("doc") ? auras.getJSONObject(0).getJSONObject("doc") : auras.getJSONObject(0);
        assertEquals("Fin", aura.getString("name"));
        assertEquals("o1", aura.getJSONArray("links").getJSONObject(0).getString("overlayId"));
        RawDownloadRequest trigger = new RawDownloadRequest(ServerType.PHONE, "/world/getTrainingImage");
        trigger.addParam("worldId", aura.getString("worldId"));
        byte[] image = (byte[]) sdk.fetch(trigger);
        Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(64, picture.getWidth());
        assertEquals(true, Color.red(picture.getPixel(3, 3)) < 60 && Color.red(picture.getPixel(11, 3)) > 200);
    }
}
