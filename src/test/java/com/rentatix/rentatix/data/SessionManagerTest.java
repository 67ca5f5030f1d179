/*
 * Each test gets a fresh data manager pointed at its own replacement server, with one shared
 * outcome listener registered on the session manager. Logon operations report through that
 * listener, which await resets and then polls. Plain requests report through a download listener
 * that send attaches before handing the request to the session. The type read back depends on the
 * request class, as the casts show: a string for a POST, a JSON object for a GET, a mapped object
 * for a JSON download and bytes for a raw download.
 */
package com.rentatix.rentatix.data;

import static com.rentatix.rentatix.SdkTestSupport.call;
import static com.rentatix.rentatix.SdkTestSupport.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import obbenia.GetRequest;
import obbenia.JsonDownloadRequest;
import obbenia.PostRequest;
import obbenia.RawDownloadRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import stubserver.ReplacementServer;

/**
 * The session and the requests of the SDK against the replacement server: sign up, sign in,
 * sign out; a GET, a form POST and a multipart upload with their parameters; a server error as
 * the error id its listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private ReplacementServer server;
    private DataManager dataManager;
    private SessionManager session;
    private final Outcome outcome = new Outcome();

    /** The last logon outcome: 0 for success, else the error id; -1 while none came. */
    static final class Outcome implements SessionManagerLogonEvents {
        /**
         * Volatile, so the polling in await sees the value a callback writes, whichever thread
         * runs it.
         */
        volatile int last = -1;

        @Override
        public void onCompleted() {
            last = 0;
        }

        @Override
        public void onFailed(int stringId) {
            last = stringId;
        }

        /**
         * Left empty: the tests read the logout state from the session itself.
         */
        @Override
        public void onBeforeLogout() {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts with an empty temporary data directory on the server side.
        server = ReplacementServer.start(Files.createTempDirectory("sdk"));
        dataManager = SdkTestSupport.freshDataManager();
        dataManager.getPreferences().edit().putString("phoneServerUrl", "http://127.0.0.1:" + server.port() + "/").apply();
        session = dataManager.getSessionManager();
        session.addLogonListener(outcome);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Resets the outcome before starting so that an earlier result is not mistaken for this one.
     * It then waits for the listener and returns 0 or the error id.
     */
    private int await(Runnable start) throws InterruptedException {
        outcome.last = -1;
        start.run();
        AppTestSupport.runUntil(() -> outcome.last != -1);
        return outcome.last;
    }

    @Test
    public void signUpSignInAndSignOut() throws Exception {
        assertEquals(0, await(() -> session.register("ann", "secret", "ann@example.com")));
        assertTrue(session.isLoggedIn());
        assertEquals("ann", session.getUsername());
        assertNotNull(session.getUserId());
        assertTrue(session.checkPassword("secret"));

        // Logout takes effect at once: the session id is cleared and the user mode drops back to
        // guest without waiting for a callback.
        session.logout();
        assertFalse(session.isLoggedIn());
        assertNull(session.getSessionId());
        assertEquals(SessionManager.UserMode.GUEST, SessionManager.getUserMode(dataManager.getPreferences()));

        // A wrong password fails with the authentication error id and leaves the user signed out.
        assertEquals(R.string.rentatix_loginAuthenticationError, await(() -> session.logon("ann", "wrong")));
        assertFalse(session.isLoggedIn());
        assertEquals(0, await(() -> session.logon("ann", "secret")));
        assertTrue(session.isLoggedIn());
        // Signing in fills in the current user from the server, including the email given at
        // sign-up.
        assertEquals("ann@example.com", dataManager.getCurrentUser().email);
        assertEquals(0, await(() -> session.checkLogon()));
    }

    @Test
    public void eachSignInStoresTheSamePasswordUnderANewSalt() throws Exception {
        await(() -> session.register("eve", "secret", "eve@example.com"));
        String first = dataManager.getPreferences().getString("passwordHash", null);
        await(() -> session.logon("eve", "secret"));

        // The same password stored twice gives a different hash, yet checkPassword still accepts
        // it and rejects a change of letter case.
        assertNotEquals(first, dataManager.getPreferences().getString("passwordHash", null));
        assertTrue(session.checkPassword("secret"));
        assertFalse(session.checkPassword("secreT"));
    }

    @Test
    public void getFormPostAndMultipartRequestsReachTheServerWithTheirParameters() throws Exception {
        await(() -> session.register("bob", "secret", "bob@example.com"));

        PostRequest edit = new PostRequest(ServerType.PHONE, "/user/edit");
        edit.addParam("email", "robert@example.com");
        // The POST answer comes back as a raw string and is parsed here. The check that follows
        // sees the new email, so the edit reached the signed-in user's record.
        assertEquals(true, new JSONObject((String) result(cb -> send(edit, cb))).getBoolean("ok"));
        GetRequest check = new GetRequest(ServerType.PHONE, "/user/check");
        assertEquals("robert@example.com", ((JSONObject) result(cb -> send(check, cb))).getString("email"));

        GetRequest owner = new GetRequest(ServerType.PHONE, "/owner/get");
        // Looking up the owner by the session's user id returns the registered name.
        owner.addParam("id", session.getUserId());
        assertEquals("bob", ((JSONObject) result(cb -> send(owner, cb))).getString("name"));

        // A 4×3 red bitmap is uploaded with a caption as a multipart request. The JSON answer is
        // mapped through the data manager's object mapper to an id-and-revision object, whose id
        // then finds the new channel.
        Bitmap icon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        JsonDownloadRequest add = new JsonDownloadRequest(ServerType.PHONE, "/channels/add",
                dataManager.getObjectMapper(), BasicCouchObject.class);
        add.addParam("caption", "Reef");
        add.addUpload("image", new ImageUpload(icon));
        String channelId = ((BasicCouchObject) result(cb -> send(add, cb))).getId();
        GetRequest get = new GetRequest(ServerType.PHONE, "/channels/get");
        get.addParam("id", channelId);
        // The caption is stored as the channel's name.
        assertEquals("Reef", ((JSONObject) result(cb -> send(get, cb))).getString("name"));
        RawDownloadRequest thumbnail = new RawDownloadRequest(ServerType.PHONE, "/channels/getThumbnail");
        thumbnail.addParam("id", channelId);
        byte[] png = result(cb -> send(thumbnail, cb));
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Width, height and one inner pixel are compared in a single array, so one assertion
        // reports all three. A red pixel coming back shows the image survived the upload and the
        // thumbnail download.
        assertArrayEquals(new int[] {4, 3, Color.RED}, new int[] {stored.getWidth(), stored.getHeight(), stored.getPixel(1, 1)});
    }

    @Test
    public void aServerErrorReachesTheListenerAsItsErrorId() throws Exception {
        GetRequest nobody = new GetRequest(ServerType.PHONE, "/owner/get");
        nobody.addParam("id", "nobody");
        // An unknown owner id makes the server fail the request, and the download listener hears
        // the server error id.
        assertEquals(R.string.rentatix_serverError, call(cb -> send(nobody, cb)).error);

        await(() -> session.register("cat", "secret", "cat@example.com"));
        // Registering a name that is already taken fails through the logon listener with its own
        // error id.
        assertEquals(R.string.rentatix_usernameTakenError, await(() -> session.register("cat", "other", "c@example.com")));
    }

    /**
     * Attaches the listener before sending, since the answer is delivered to it.
     */
    private void send(obbenia.DownloadRequest request, obbenia.DownloadListener listener) {
        request.setListener(listener);
        session.sendRequest(1, request);
    }
}
