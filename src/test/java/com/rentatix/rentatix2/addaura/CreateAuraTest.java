/*
 * Drives the overlay list, trigger picture, naming and overlay upload screens under Robolectric
 * through MeCreateSupport. The seed holds user u1, who owns overlays o2 and o3, world w1, private
 * channel cove, and aura a1, whose one link uses o3; o1 is a library overlay. Every test signs in
 * as cat first. Activities are built one at a time, and their results are handed back with
 * receiveResult in the order the screens would return them. Outcomes are checked on the server
 * with GetRequest and RawDownloadRequest through sdk.fetch as well as on screen.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddChannel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix2.MeCreateSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Making an aura behind the licence check: a library overlay picked, the trigger picture taken
 * through the camera stand-in, the aura named and put in a channel of the user's; a new overlay
 * uploaded from the phone's pictures; the user's overlays deleted, one that auras use only with
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAuraTest {
    /**
     * Aura a1's link to o3 makes Bubbles the overlay an aura uses and Wave the unused one in the
     * deletion test. o1 has library set and no owner, so it is the only entry in the library list.
     */
    private static final String CONTENT = "{\"users\": [{\"id\": \"u1\", \"username\": \"cat\", \"password\": \"secret\", \"email\": \"cat@example.com\"}],"
            + " \"overlays\": [{\"id\": \"o1\", \"name\": \"Splash\", \"augType\": \"image\", \"library\": true},"
            + " {\"id\": \"o2\", \"name\": \"Wave\", \"augType\": \"image\", \"ownerId\": \"u1\"},"
            + " {\"id\": \"o3\", \"name\": \"Bubbles\", \"augType\": \"image\", \"ownerId\": \"u1\"}],"
            + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Rock\", \"ownerId\": \"u1\"}],"
            + " \"channels\": [{\"id\": \"cove\", \"name\": \"Cove\", \"privacy\": \"private\", \"ownerId\": \"u1\"}],"
            + " \"auras\": [{\"id\": \"a1\", \"name\": \"Foam\", \"worldId\": \"w1\", \"channelId\": \"cove\", \"ownerId\": \"u1\","
            + " \"links\": [{\"id\": \"a1\", \"layer\": 0, \"overlayId\": \"o3\"}]}]}";
    private MeCreateSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new MeCreateSupport(CONTENT);
        sdk.signIn("cat");
    }

    @After
    public void tearDown() {
        // The scene is set through a static method, so it outlives the activity; it is cleared
        // here so the next test does not see it.
        TriggerCamera.setScene(null);
        sdk.stop();
    }

    private OverlaysActivity overlays(boolean library) throws InterruptedException {
        // The preference is written before the activity is built, and commit writes it at once
        // rather than later.
        PreferenceManager.getDefaultSharedPreferences(sdk.dataManager).edit().putBoolean("show_overlay_library", library).commit();
        OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class).setup().get();
        // Waits for both the overlay list and the grid adapter before any tap.
        AppTestSupport.runUntil(() -> activity.overlays != null && activity.gridView.getAdapter() != null);
        return activity;
    }

    private static List<String> names(OverlaysActivity activity) {
        List<String> names = new ArrayList<String>();
        for (Overlay overlay : activity.overlays) {
            names.add(overlay.getName());
        }
        return names;
    }

    private static void tap(OverlaysActivity activity, String name) {
        // The position in the activity's list matches the grid position, and it is also passed as
        // the item id.
        int position = names(activity).indexOf(name);
        // Builds a fresh row view for the clicked position, because the grid may not have laid one
        // out.
        activity.gridView.performItemClick(activity.gridView.getAdapter().getView(position, null, activity.gridView), position, position);
    }

    private static void confirm(boolean yes) {
        // Clicks OK or Cancel on whichever dialog is latest, so the expected dialog must already
        // be up.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.rentatix_okButton : R.id.rentatix_cancelButton).performClick();
    }

    /**
     * Returns the names of the overlays the signed-in user owns, read from each result's doc.name
     * in the server's order.
     */
    private List<String> ownedOnServer() throws Exception {
        GetRequest owned = new GetRequest(ServerType.PHONE, "/augmentation/listOwned");
        JSONArray rows = ((JSONObject) sdk.fetch(owned)).getJSONArray("results");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.length(); i++) {
            names.add(rows.getJSONObject(i).getJSONObject("doc").getString("name"));
        }
        return names;
    }

    @Test
    public void anAuraIsMadeWithALibraryOverlayOnTheTriggerPictureInTheChosenChannel() throws Exception {
        // Creates a public channel Reef first; its server id is used later to find the new aura.
        String reef = ((Channel) sdk.result(cb -> new ActionAddChannel(null, "Reef", "", ChannelPrivacy.PUBLIC, cb))).getChannelId();
        OverlaysActivity library = overlays(true);
        assertEquals(List.of("Splash"), names(library));
        tap(library, "Splash");
        ViewGroup details = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_overlay_details_layout);
        // The last child of the details layout starts the picture step for a result, with request
        // code 1001.
        details.getChildAt(details.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picture = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(1001, picture.requestCode);

        // A 64 by 48 checkerboard of 8-pixel squares: a square is black when x/8 + y/8 is even, so
        // (3,3) gives 0+0 and is black, while (11,3) gives 1+0 and is white.
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                scene.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // The scene is set before the picture activity is built from the intent the library screen
        // started.
        TriggerCamera.setScene(scene);
        TakeTriggerPictureActivity camera = Robolectric.buildActivity(TakeTriggerPictureActivity.class, picture.intent).setup().get();
        camera.findViewById(R.id.rentatix_take_picture_button).performClick();
        AppTestSupport.runUntil(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult naming = shadowOf(camera).getNextStartedActivityForResult();

        AddNameAndSelectChannelActivity name = Robolectric.buildActivity(AddNameAndSelectChannelActivity.class, naming.intent).setup().get();
        // The channel list has to be loaded before a channel row can be checked.
        AppTestSupport.runUntil(() -> name.channelLoaded);
        ((EditText) name.findViewById(R.id.rentatix_enter_name)).setText("Fin");
        name.publicButton.performClick();
        ((RadioButton) name.findViewById(R.id.rentatix_use_chan_yes_radio)).setChecked(true);
        ((RadioButton) name.channelRadioGroup.getChildAt(0)).setChecked(true);
        name.findViewById(R.id.rentatix_finish_create_aura_button).performClick();
        AppTestSupport.runUntil(name::isFinishing);
        // Results go back innermost first, naming to camera and then camera to library, as the
        // screens would close.
        shadowOf(camera).receiveResult(naming.intent, shadowOf(name).getResultCode(), null);
        shadowOf(library).receiveResult(picture.intent, shadowOf(camera).getResultCode(), null);
        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());

        GetRequest inReef = new GetRequest(ServerType.PHONE, "/aura/byChannel");
        inReef.addParam("channelId", reef);
        JSONArray auras = ((JSONObject) sdk.fetch(inReef)).getJSONArray("results");
        assertEquals(1, auras.length());
        assertEquals("Fin", auras.getJSONObject(0).getString("name"));
        // The aura's single link points at the library overlay o1.
        assertEquals("o1", auras.getJSONObject(0).getJSONArray("links").getJSONObject(0).getString("overlayId"));
        RawDownloadRequest trigger = new RawDownloadRequest(ServerType.PHONE, "/world/getTrainingImage");
        trigger.addParam("worldId", auras.getJSONObject(0).getString("worldId"));
        byte[] image = (byte[]) sdk.fetch(trigger);
        Bitmap taken = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(64, taken.getWidth());
        // The red values show that the checkerboard survived the upload: (3,3) is dark and (11,3)
        // is light, with a margin left for compression.
        assertTrue(Color.red(taken.getPixel(3, 3)) < 60 && Color.red(taken.getPixel(11, 3)) > 200);
    }

    @Test
    public void aNewOverlayIsUploadedFromThePhonesPicturesAndOfferedForAnAura() throws Exception {
        OverlaysActivity mine = overlays(false);
        // Without the library, the list shows the user's own overlays in seed order.
        assertEquals(List.of("Wave", "Bubbles"), names(mine));
        mine.findViewById(R.id.rentatix_overlays_plus_button).performClick();
        // The plus dialog's library button asks for confirmation and then starts the picture
        // picker with request code 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_libraryButton).performClick();
        confirm(true);
        ShadowActivity.IntentForResult picker = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/7");
        // The PNG bytes of a 6 by 4 solid blue picture are registered as the picked URI's content,
        // so the activity reads them when it opens that URI.
        shadowOf(mine.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(mine).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult create = shadowOf(mine).getNextStartedActivityForResult();
        // The picked picture leads to the create-overlay activity with request code 6.
        assertEquals(6, create.requestCode);
        CreateOverlayActivity upload = Robolectric.buildActivity(CreateOverlayActivity.class, create.intent).setup().get();
        ((EditText) upload.findViewById(R.id.rentatix_overlayName)).setText("Blue");
        upload.createButton.performClick();
        AppTestSupport.runUntil(upload::isFinishing);
        // Both the result code and the result intent go back, since the overlay details travel in
        // the intent.
        shadowOf(mine).receiveResult(create.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // Blue is now owned, after the two seeded overlays.
        assertEquals(List.of("Wave", "Bubbles", "Blue"), ownedOnServer());

        // A dialog then offers to use the new overlay; pressing OK starts the trigger picture step
        // with it as selectedOverlay.
        confirm(true);
        ShadowActivity.IntentForResult picture = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(1001, picture.requestCode);
        Overlay chosen = picture.intent.getParcelableExtra("selectedOverlay");
        assertEquals("Blue", chosen.getName());
        RawDownloadRequest data = new RawDownloadRequest(ServerType.PHONE, "/augmentation/getAugData");
        data.addParam("augId", chosen.getId());
        byte[] image = (byte[]) sdk.fetch(data);
        Bitmap stored = BitmapFactory.decodeByteArray(image, 0, image.length);
        // PNG is lossless, so the stored picture must match exactly in size and colour.
        assertEquals(List.of(6, 4, Color.BLUE), List.of(stored.getWidth(), stored.getHeight(), stored.getPixel(1, 1)));
    }

    @Test
    public void anOverlayIsDeletedButOneThatAurasUseOnlyWithThem() throws Exception {
        OverlaysActivity mine = overlays(false);
        // Edit mode turns a tap on an overlay into a delete request.
        mine.myOverlaysBar.findViewById(R.id.rentatix_overlays_edit_button).performClick();
        tap(mine, "Wave");
        // No aura uses Wave, so one confirmation deletes it.
        confirm(true);
        AppTestSupport.runUntil(() -> !names(mine).contains("Wave"));
        assertEquals(List.of("Bubbles"), ownedOnServer());

        // Bubbles is o3, which aura a1 links to, so after the first OK a second question about
        // deleting the auras follows.
        tap(mine, "Bubbles");
        confirm(true);
        AppTestSupport.runUntil(() -> mine.confirmDialog != null && mine.confirmDialog.isShowing());
        assertEquals(mine.getString(R.string.rentatix_delete_auras_question),
                ((TextView) mine.confirmDialog.findViewById(R.id.rentatix_errorMessage)).getText().toString());
        // Nothing is deleted until the second question is answered.
        assertEquals(List.of("Bubbles"), ownedOnServer());
        confirm(true);
        AppTestSupport.runUntil(() -> names(mine).isEmpty());
        assertEquals(List.of(), ownedOnServer());
        GetRequest foam = new GetRequest(ServerType.PHONE, "/aura/byChannel");
        foam.addParam("channelId", "cove");
        // Aura Foam in channel cove was deleted together with its overlay.
        assertEquals(0, ((JSONObject) sdk.fetch(foam)).getJSONArray("results").length());
        // The screen stays open after its last overlay is gone.
        assertFalse(mine.isFinishing());
    }
}
