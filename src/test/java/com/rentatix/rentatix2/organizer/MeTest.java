/*
 * Drives the organizer's me tab against a MeCreateSupport server, seeded with two users, three
 * channels and two auras. A test either signs in through sdk first or uses the sign-in form on the
 * tab. It opens the tab at a three-digit code that picks the page. It then reads the tab's own
 * fields, grids and dialogs. When the account changes, the organizer starts the me tab again, so
 * reloaded waits for a new screen object before the test reads from it. Some checks read the
 * server directly through sdk.fetch to see what was stored.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.google.android.gms.maps.model.Marker;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelIconAction;
import com.rentatix.rentatix.actions.ChannelSubscribeAction;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix2.MeCreateSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import obbenia.GetRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The organizer's me tab behind the licence check: signing in, registering and out, changing the
 * email, the user's channels and auras by privacy, the channels followed, deleting an aura; the
 * form's checks and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Both users share the same password. cat owns the public channel reef, holding aura Fin at
     * w1, and the private channel cove, holding aura Foam at w2. dog owns only the public channel
     * kelp, which has no auras.
     */
    private static final String CONTENT = "{\"users\": [{\"id\": \"u1\", \"username\": \"cat\", \"password\": \"secret\", \"email\": \"cat@example.com\"},"
            + " {\"id\": \"u2\", \"username\": \"dog\", \"password\": \"secret\", \"email\": \"dog@example.com\"}],"
            + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"ownerId\": \"u1\"},"
            + " {\"id\": \"cove\", \"name\": \"Cove\", \"privacy\": \"private\", \"ownerId\": \"u1\"},"
            + " {\"id\": \"kelp\", \"name\": \"Kelp\", \"privacy\": \"public\", \"ownerId\": \"u2\"}],"
            + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Rock\", \"lat\": 10, \"long\": 20}, {\"id\": \"w2\", \"name\": \"Sand\", \"lat\": 11, \"long\": 21}],"
            + " \"auras\": [{\"id\": \"a1\", \"name\": \"Fin\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"ownerId\": \"u1\", \"links\": []},"
            + " {\"id\": \"a2\", \"name\": \"Foam\", \"worldId\": \"w2\", \"channelId\": \"cove\", \"ownerId\": \"u1\", \"links\": []}]}";
    private MeCreateSupport sdk;
    private SessionManager session;
    private OrganizerTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        sdk = new MeCreateSupport(CONTENT);
        // The session is taken once from the data manager of sdk. The tests then read login state
        // and username from it after each action.
        session = sdk.dataManager.getSessionManager();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /** The me tab at the page of the code (5, the page's digit, the auras' digit). */
    private MeActivity open(int tabFrom) {
        tabs = OrganizerScene.open(tabFrom);
        return OrganizerScene.screen(tabs);
    }

    private static void type(MeActivity me, int id, String text) {
        ((EditText) me.findViewById(id)).setText(text);
    }

    private static String dialogText() {
        // Reads the error text of the newest dialog, so it has to be called after the dialog has
        // come up.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText());
    }

    private static void confirm() {
        // Presses OK on the newest dialog, whether that dialog is a confirmation or an error.
        ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
    }

    /** Waits for the me tab to be started afresh, as it is once the account changed. */
    private MeActivity reloaded(MeActivity old) throws InterruptedException {
        // The screen object is compared by identity, so only a newly started me tab ends the wait.
        AppTestSupport.runUntil(() -> OrganizerScene.screen(tabs) != old);
        return OrganizerScene.screen(tabs);
    }

    private static List<String> grid(MeActivity me) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < me.myAurasGrid.getAdapter().getCount(); i++) {
            Object item = me.myAurasGrid.getAdapter().getItem(i);
            // Any item that is not a Channel is cast to Aura. Names come in adapter order, so a
            // channel and its auras can be checked as one list.
            names.add(item instanceof Channel ? ((Channel) item).getName() : ((com.rentatix.rentatix.Aura) item).getName());
        }
        return names;
    }

    @Test
    public void signingInShowsTheAccount() throws Exception {
        // At code 530 the tab shows the sign-in layout while no one is signed in.
        MeActivity me = open(530);
        assertEquals(View.VISIBLE, me.findViewById(R.id.rentatix_me_login_layout).getVisibility());
        type(me, R.id.rentatix_txt_username, "cat");
        type(me, R.id.rentatix_txt_password, "secret");
        me.actionButton.performClick();
        // The email field is read from the reloaded screen. The old one remains from before the
        // sign-in.
        MeActivity account = reloaded(me);
        assertTrue(session.isLoggedIn());
        assertEquals("cat@example.com", ((EditText) account.findViewById(R.id.rentatix_email_et)).getText().toString());
    }

    @Test
    public void registeringMakesTheAccountAndSignsIn() throws Exception {
        // The new-account radio is checked before the fields are filled. That makes the action
        // button register an account instead of signing in.
        MeActivity me = open(530);
        ((RadioGroup) me.findViewById(R.id.rentatix_new_existing_radios)).check(R.id.rentatix_new_radio);
        type(me, R.id.rentatix_txt_username, "eel");
        type(me, R.id.rentatix_txt_password, "secret");
        type(me, R.id.rentatix_txt_confirm_password, "secret");
        type(me, R.id.rentatix_txt_email, "eel@example.com");
        me.actionButton.performClick();
        reloaded(me);
        assertEquals("eel", session.getUsername());
        // The server's user check returns the email given when registering.
        assertEquals("eel@example.com", ((JSONObject) sdk.fetch(new GetRequest(ServerType.PHONE, "/user/check"))).getString("email"));
    }

    @Test
    public void signingOutEndsTheSession() throws Exception {
        sdk.signIn("cat");
        MeActivity me = open(530);
        assertEquals(View.VISIBLE, me.findViewById(R.id.rentatix_edit_details_layout).getVisibility());
        me.findViewById(R.id.rentatix_logout_button).performClick();
        confirm();
        MeActivity after = reloaded(me);
        assertFalse(session.isLoggedIn());
        // After signing out, the login layout is reached through the settings button on the newly
        // started screen.
        after.settingsButton.performClick();
        assertEquals(View.VISIBLE, after.findViewById(R.id.rentatix_me_login_layout).getVisibility());
    }

    @Test
    public void theEmailIsChangedOnTheServer() throws Exception {
        sdk.signIn("cat");
        MeActivity me = open(530);
        EditText email = (EditText) me.findViewById(R.id.rentatix_email_et);
        email.setText("cat@sea.example");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A toast marks that the change has finished, so only after it do the server and the
        // current user both have the new address.
        AppTestSupport.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("cat@sea.example", ((JSONObject) sdk.fetch(new GetRequest(ServerType.PHONE, "/user/check"))).getString("email"));
        assertEquals("cat@sea.example", sdk.dataManager.getCurrentUser().email);

        email.setText("not an address");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both the email change and the username check must be cleared before the error dialog is
        // read. Otherwise it could still be on its way.
        AppTestSupport.runUntil(() -> me.emailChangeAction == null && me.usernameCheckAction == null);
        assertEquals(me.getString(R.string.rentatix_InvalidEmailAddress), dialogText());
        // The server still holds the address from the previous change, so the refused address was
        // never sent.
        assertEquals("cat@sea.example", ((JSONObject) sdk.fetch(new GetRequest(ServerType.PHONE, "/user/check"))).getString("email"));
    }

    @Test
    public void myChannelsAndTheirAurasAreListedByPrivacy() throws Exception {
        sdk.signIn("cat");
        // At code 522 the tab lists cat's private channel first, Cove followed by its aura Foam.
        MeActivity me = open(522);
        AppTestSupport.runUntil(() -> me.myAurasGrid.getAdapter() != null && MeActivity.loadingStates[1] == 500);
        assertEquals(List.of("Cove", "Foam"), grid(me));
        assertEquals(View.VISIBLE, me.mapButton.getVisibility());
        me.publicButton.performClick();
        // The public button switches the same grid to Reef followed by its aura Fin.
        assertEquals(List.of("Reef", "Fin"), grid(me));
    }

    @Test
    public void theMapHoldsOnlyTheAurasOfThePageShown() throws Exception {
        sdk.signIn("cat");
        MeActivity me = open(523);
        AppTestSupport.runUntil(() -> me.myAurasGrid.getAdapter() != null && MeActivity.loadingStates[1] == 500);
        // At 523 the map holds only Fin, even though cat also owns Foam in the private channel.
        assertEquals(List.of("Fin"), me.mapView.getMap().getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void anAuraIsDeletedFromMyAuras() throws Exception {
        sdk.signIn("cat");
        MeActivity me = open(522);
        AppTestSupport.runUntil(() -> me.myAurasGrid.getAdapter() != null && MeActivity.loadingStates[1] == 500);
        me.editButton.performClick();
        // At 522 the grid lists Cove then Foam, so in edit mode position 1 picks Foam for
        // deleting.
        me.myAurasGrid.performItemClick(null, 1, 1);
        confirm();
        AppTestSupport.runUntil(() -> grid(me).equals(List.of("Cove")));
        GetRequest cove = new GetRequest(ServerType.PHONE, "/aura/byChannel");
        cove.addParam("channelId", "cove");
        // The server lists no auras left under cove, so the delete reached the server as well as
        // the grid.
        assertEquals(0, ((JSONObject) sdk.fetch(cove)).getJSONArray("results").length());
    }

    @Test
    public void theChannelsFollowedAreListed() throws Exception {
        sdk.signIn("cat");
        // Kelp is loaded through the icon action and followed through the subscribe action before
        // the tab opens, so the following list starts out with it.
        Channel kelp = sdk.result(cb -> new ChannelIconAction("kelp", false, cb));
        sdk.result(cb -> new ChannelSubscribeAction(kelp, cb, true));
        MeActivity me = open(510);
        AppTestSupport.runUntil(() -> me.followingList.getAdapter() != null);
        // cat follows only Kelp, so the list holds a single entry, and that entry's toString gives
        // the channel name.
        assertEquals(1, me.followingList.getAdapter().getCount());
        assertEquals("Kelp", me.followingList.getAdapter().getItem(0).toString());
    }

    @Test
    public void refusedCredentialsOfferAnotherGoAndABadFormSendsNothing() throws Exception {
        MeActivity me = open(530);
        type(me, R.id.rentatix_txt_username, "cat");
        type(me, R.id.rentatix_txt_password, "wrong");
        me.actionButton.performClick();
        // The login action is cleared once the server's refusal has been handled, so the error
        // dialog can be read after that.
        AppTestSupport.runUntil(() -> me.loginAction == null);
        assertEquals(me.getString(R.string.rentatix_InvalidExistingUsernameOrPassword), dialogText());
        confirm();
        // Confirming the error clears the password field for another attempt and keeps the
        // username.
        assertEquals("", ((EditText) me.findViewById(R.id.rentatix_txt_password)).getText().toString());
        assertFalse(session.isLoggedIn());

        type(me, R.id.rentatix_txt_username, "ca");
        type(me, R.id.rentatix_txt_password, "secret");
        me.actionButton.performClick();
        // The two-letter username is refused on the spot, with no wait, and the login action stays
        // null, so nothing was sent.
        assertEquals(me.getString(R.string.rentatix_InvalidUsername), dialogText());
        assertEquals(null, me.loginAction);
    }

    @Test
    public void aTakenUsernameIsNotRegistered() throws Exception {
        MeActivity me = open(530);
        ((RadioGroup) me.findViewById(R.id.rentatix_new_existing_radios)).check(R.id.rentatix_new_radio);
        type(me, R.id.rentatix_txt_username, "dog");
        type(me, R.id.rentatix_txt_password, "other");
        type(me, R.id.rentatix_txt_confirm_password, "other");
        type(me, R.id.rentatix_txt_email, "dog2@example.com");
        me.actionButton.performClick();
        // "dog" already exists in the seeded users, so the server refuses the registration and the
        // register action is cleared.
        AppTestSupport.runUntil(() -> me.registerAction == null);
        assertEquals(me.getString(R.string.rentatix_usernameTakenError), dialogText());
        assertFalse(session.isLoggedIn());
    }
}
