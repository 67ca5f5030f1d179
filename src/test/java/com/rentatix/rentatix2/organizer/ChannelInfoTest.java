/*
 * Drives a channel's info screen through the explore tab against a local replacement server and
 * checks what it shows and sends. Each test gets a fresh server and data manager from setUp, and
 * tearDown shuts them down. A test opens the screen with open, which also keeps the tab activity
 * in tabs. It then waits on label text with showing, because the screen fills in from server
 * replies that come later. Some tests sign in first, as the owner "ann" or as "bob", because
 * liking, following and editing depend on who is signed in.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.utils.GridLoader;
import com.rentatix.rentatix2.views.AKGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import obbenia.GetRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * A channel's info in the organizer, behind the licence check: its auras page by page, its owner's
 * name and likes, liking it, following it once signed in, sharing its link; its owner makes it
 * private and deletes its auras.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {

    private ReplacementServer server;
    private DataManager dataManager;
    private OrganizerTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        // The data manager is launched against this server, so the server has to exist before
        // launch is called.
        server = OrganizerScene.serve(13);
        dataManager = OrganizerScene.launch(server);
    }

    @After
    public void tearDown() {
        // The data manager is shut down before the server stops, so any request still in flight
        // ends on the client side first.
        dataManager.shutdown();
        server.stop();
    }

    /** The channel's info, opened in the explore tab as its cells and buttons open it. */
    private ChannelInfoActivity open(String channelId) {
        // Opening the organizer also sets tabs, which the returned screen and every later lookup
        // depend on.
        tabs = OrganizerScene.open(0);
        Bundle extras = new Bundle();
        extras.putString("channelUID", channelId);
        // The info screen is pushed into the tab group of the explore screen now shown, so it
        // replaces that screen within the same tab. It does not start as a separate activity.
        SimpleTabGroup.getTabGroup(OrganizerScene.screen(tabs)).startTab(ChannelInfoActivity.class, extras);
        // Once startTab has run, the current screen of the tab is the info screen just pushed, so
        // the generic screen lookup can return it as a ChannelInfoActivity.
        return OrganizerScene.screen(tabs);
    }

    private static String text(ChannelInfoActivity info, int id) {
        // String.valueOf turns the label's CharSequence into a String, so the result can be
        // compared with equals.
        return String.valueOf(((TextView) info.findViewById(id)).getText());
    }

    private static void showing(ChannelInfoActivity info, int id, String text) throws InterruptedException {
        // The expected text is on the left of equals, so a label that is still empty does not fail
        // the check. The wait just goes on until the text matches.
        AppTestSupport.runUntil(() -> text.equals(text(info, id)));
    }

    @Test
    public void theChannelsAurasComeTwelveAPageUntilAShortPage() throws Exception {
        ChannelInfoActivity info = open("kelp");
        // A trailing "+" marks a full page of 12 with more possibly to come. The adapter count is
        // checked against the same 12.
        showing(info, R.id.channel_info_aura_more, "12+ Auras");
        AKGridView grid = (AKGridView) info.findViewById(R.id.rentatix_aurasGridView);
        assertEquals(12, grid.getAdapter().getCount());
        // onLoadMore asks for the next page. The total then reads 13 without a "+", so the second
        // page held a single aura and ended the list.
        info.onLoadMore();
        showing(info, R.id.channel_info_aura_more, "13 Auras");
        assertEquals(13, grid.getAdapter().getCount());
    }

    @Test
    public void aThumbnailCancelledTwiceLeavesTheRestOfItsBatchLoading() throws Exception {
        GridLoader loader = GridLoader.getInstance();
        loader.shutdown();
        CompletableFuture<Bitmap> busy = new CompletableFuture<>();
        for (int i = 0; i < 6; i++) {
            // All six loads block on the same uncompleted future, so a, b and c are enqueued and
            // cancelled while those loads are still waiting.
            loader.enqueue("busy" + i, busy::join, icon -> { });
        }
        List<String> loaded = Collections.synchronizedList(new ArrayList<>());
        for (String url : List.of("a", "b", "c")) {
            loader.enqueue(url, () -> Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), icon -> loaded.add(url));
        }
        loader.cancelLoad("a");
        // Cancelling "a" a second time must not disturb the loader. The test then checks only that
        // "c", which was never cancelled, still arrives.
        loader.cancelLoad("a");
        loader.cancelLoad("b");
        // Completing the future with null releases all six busy loads at once. Their callbacks do
        // nothing with the result.
        busy.complete(null);
        AppTestSupport.runUntil(() -> loaded.contains("c"));
    }

    @Test
    public void theOwnersNameAndTheLikesShow() throws Exception {
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.channel_info_author_name, "ann");
        showing(info, R.id.rentatix_channel_info_likes_tv, "0 likes");
        assertEquals("The kelp forest", text(info, R.id.channel_info_description_tv));
    }

    @Test
    public void aSignedInUserLikesTheChannelOnce() throws Exception {
        // "bob" is not the channel's owner "ann", so he likes the channel as any other signed-in
        // user would.
        OrganizerScene.signIn(dataManager, "bob");
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.rentatix_channel_info_likes_tv, "0 likes");
        info.findViewById(R.id.channel_info_like).performClick();
        showing(info, R.id.channel_info_like, "You liked this");
        showing(info, R.id.rentatix_channel_info_likes_tv, "1 like");
        // Once the like succeeds the button is no longer clickable, so the same user cannot send a
        // second like.
        assertFalse(info.findViewById(R.id.channel_info_like).isClickable());
    }

    @Test
    public void followingAsksAGuestToSignInAndASignedInUserFollows() throws Exception {
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.channel_info_author_name, "ann");
        View follow = info.findViewById(R.id.channel_info_subscribe);
        // No one is signed in here, so this click brings up the sign-in request dialog and does
        // not follow.
        follow.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.rentatix_subsribe_login_request),
                String.valueOf(((TextView) login.findViewById(R.id.rentatix_errorMessage)).getText()));
        // Cancelling closes the dialog. The same follow view is clicked again after signing in,
        // without reopening the screen.
        login.findViewById(R.id.rentatix_cancelButton).performClick();

        OrganizerScene.signIn(dataManager, "bob");
        follow.performClick();
        showing(info, R.id.channel_info_subscribe, "Following");
        // Besides the button label, the test checks the channel object held by the screen, which
        // must now be marked as subscribed.
        assertTrue(info.channel.isSubscribed());
    }

    @Test
    public void theChannelsLinkIsSharedByEmail() throws Exception {
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.channel_info_author_name, "ann");
        info.findViewById(R.id.channel_info_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_shareEmailButton).performClick();
        // The email activity may start after the click returns, so the test waits until one is
        // queued before reading it.
        AppTestSupport.runUntil(() -> shadowOf(info.getApplication()).peekNextStartedActivity() != null);
        Intent email = shadowOf(info.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The test checks only that the email body contains the channel's share link, so other
        // text around the link is allowed.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(SdkTestSupport.shareLink(server, "kelp")));
    }

    @Test
    public void aLikeTheServerRefusesShowsItsErrorAndTheButtonWorksAgain() throws Exception {
        // No one signs in, so the server refuses the like. The test shows how the screen recovers
        // from that.
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.rentatix_channel_info_likes_tv, "0 likes");
        info.findViewById(R.id.channel_info_like).performClick();
        // The button becomes clickable again only once the refusal has been handled, so this wait
        // also covers the error dialog.
        AppTestSupport.runUntil(() -> info.findViewById(R.id.channel_info_like).isClickable());
        assertEquals(info.getString(R.string.rentatix_loginAuthenticationError),
                String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_errorMessage)).getText()));
        // The count stays at "0 likes", so a refused like is not counted on the screen.
        assertEquals("0 likes", text(info, R.id.rentatix_channel_info_likes_tv));
    }

    @Test
    public void theOwnerMakesTheChannelPrivateAndDeletesAnAura() throws Exception {
        // Signing in as "ann", the channel's owner, gives access to the privacy toggle and the
        // edit button used below.
        OrganizerScene.signIn(dataManager, "ann");
        ChannelInfoActivity info = open("kelp");
        showing(info, R.id.channel_info_aura_more, "12+ Auras");
        ToggleButton privacy = (ToggleButton) info.findViewById(R.id.channel_public_private);
        privacy.performClick();
        // The toggle becomes clickable again once the privacy request has finished, so the server
        // is read only after that.
        AppTestSupport.runUntil(() -> privacy.isClickable());
        GetRequest get = new GetRequest(ServerType.PHONE, "/channels/get");
        get.addParam("id", "kelp");
        // The channel is read straight from the server through the session manager, which checks
        // what was stored and not what the screen shows.
        JSONObject kelp = SdkTestSupport.result(cb -> {
            get.setListener(cb);
            dataManager.getSessionManager().sendRequest(1, get);
        });
        assertEquals("private", kelp.getString("privacy"));

        info.findViewById(R.id.channel_info_edit).performClick();
        AKGridView grid = (AKGridView) info.findViewById(R.id.rentatix_aurasGridView);
        // The adapter builds the first cell directly, without a recycled view, so the buttons it
        // holds in edit mode can be clicked.
        ViewGroup first = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        for (int i = 0; i < first.getChildCount(); i++) {
            if (first.getChildAt(i) instanceof Button) {
                // Each Button child of the cell is clicked. That brings up the confirm dialog, and
                // its OK is pressed next.
                first.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
        // Deleting one aura from the first page of 12 brings the grid down to 11 once the server
        // has answered.
        AppTestSupport.runUntil(() -> grid.getAdapter().getCount() == 11);
    }
}
