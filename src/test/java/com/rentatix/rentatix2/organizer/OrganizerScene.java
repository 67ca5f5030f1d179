package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import stubserver.ReplacementServer;

/**
 * Shared steps of the organizer's tests: a back end where ann owns the super channel Reef (the
 * aura Shark, placed) and the channel Kelp (auras Kelp 1..n), bob is another user; the SDK set up
 * behind the licence check; the organizer opened as the tracking screen opens it.
 */
final class OrganizerScene {

    private OrganizerScene() {
    }

    static ReplacementServer serve(int kelpAuras) throws Exception {
        StringBuilder auras = new StringBuilder("{\"id\": \"a1\", \"name\": \"Shark\", \"worldId\": \"w1\", \"channelId\": \"reef\","
                + " \"ownerId\": \"u1\", \"links\": []}");
        for (int i = 1; i <= kelpAuras; i++) {
            auras.append(String.format(", {\"id\": \"k%d\", \"name\": \"Kelp %d\", \"worldId\": \"w2\", \"channelId\": \"kelp\","
                    + " \"ownerId\": \"u1\", \"links\": []}", i, i));
        }
        return SdkTestSupport.serve("{\"users\": [{\"id\": \"u1\", \"username\": \"ann\", \"password\": \"secret\", \"email\": \"ann@example.com\"},"
                + " {\"id\": \"u2\", \"username\": \"bob\", \"password\": \"secret\", \"email\": \"bob@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"description\": \"Sharks of the reef\", \"privacy\": \"public\","
                + " \"super\": true, \"ownerId\": \"u1\"},"
                + " {\"id\": \"kelp\", \"name\": \"Kelp\", \"description\": \"The kelp forest\", \"privacy\": \"public\", \"ownerId\": \"u1\"}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\", \"lat\": 10, \"long\": 20, \"image\": \"" + png() + "\"},"
                + " {\"id\": \"w2\", \"name\": \"Frond\", \"image\": \"" + png() + "\"}],"
                + " \"auras\": [" + auras + "]}");
    }

    private static String png() throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff3366);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static DataManager launch(ReplacementServer server) throws Exception {
        return SdkTestSupport.launchedWith(server, "a1");
    }

    /** Signs a user in, as the me tab's form does. */
    static void signIn(DataManager dataManager, String username) throws InterruptedException {
        final SessionManager session = dataManager.getSessionManager();
        final boolean[] done = {false};
        session.addLogonListener(new SessionManagerLogonEvents() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onFailed(int stringId) {
                done[0] = true;
            }

            @Override
            public void onBeforeLogout() {
            }
        });
        session.logon(username, "secret");
        AppTestSupport.runUntil(() -> done[0]);
    }

    /** The organizer as the tracking screen opens it, at the screen of the given code. */
    static OrganizerTabActivity open(int tabFrom) {
        Intent intent = new Intent(AppTestSupport.context(), OrganizerTabActivity.class).putExtra("TabFrom", tabFrom);
        return Robolectric.buildActivity(OrganizerTabActivity.class, intent).setup().get();
    }

    /** The screen on top of the tab's group. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T screen(OrganizerTabActivity tabs) {
        ActivityGroup group = (ActivityGroup) tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
        return (T) group.getCurrentActivity();
    }

    /** The texts a view of each item of the list shows in the given text view. */
    static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            texts.add(String.valueOf(((TextView) item.findViewById(textId)).getText()));
        }
        return texts;
    }
}
