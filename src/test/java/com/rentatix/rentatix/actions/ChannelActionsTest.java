/*
 * Tests the SDK's channel actions against a server holding users ann and bob and one public
 * channel, reef, owned by bob with a stored icon. Each test signs in as ann, so channels she adds
 * are hers while reef stays bob's. Actions run through the inherited result and run helpers, and
 * names reduces channel lists to names for comparison.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel jobs: add, list as owned, delete (retrying a stale revision), fetch with its icon and
 * owner's name, subscribe, like and count, share link.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionsTest extends ActionTestSupport {

    /**
     * Icon stored on reef in the seed. The fetch test compares the decoded bytes of this same
     * string with the icon data the channel returns.
     */
    private static final String ICON = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Override
    String content() {
        return "{\"users\": [{\"id\": \"u1\", \"username\": \"ann\", \"password\": \"secret\", \"email\": \"ann@example.com\"},"
                + " {\"id\": \"u2\", \"username\": \"bob\", \"password\": \"secret\", \"email\": \"bob@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"ownerId\": \"u2\", \"icon\": \"" + ICON + "\"}]}";
    }

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<String>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    @Test
    public void anAddedChannelIsOwnedAndItsDeleteRetriesAStaleRevision() throws Exception {
        signIn("ann");
        // A 2 by 2 blue bitmap gives the new channel an image to upload.
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        Channel added = result(cb -> new ActionAddChannel(new ImageUpload(icon), "Sharks", "Fins", ChannelPrivacy.PRIVATE, cb));
        assertEquals(List.of("Sharks"), names(result(cb -> new OwnedChannelsAction(cb))));

        String id = added.getChannelId();
        // The stale revision forces a retry, and the delete answers with the channel id. After
        // that ann owns no channels, and asking for the deleted channel's share link gives the
        // server error label.
        assertEquals(id, result(cb -> new ActionDeleteChannel(id, "0-stale", cb)));
        assertEquals(List.of(), names(result(cb -> new OwnedChannelsAction(cb))));
        assertEquals(R.string.rentatix_serverError, run(cb -> new ChannelShareLinkAction(id, cb)).error.getResourceId());
    }

    @Test
    public void aChannelIsFetchedWithItsIconAndSubscribed() throws Exception {
        signIn("ann");
        // Fetched with the flag set to true; its icon bytes are then checked against ICON.
        Channel reef = result(cb -> new ChannelIconAction("reef", true, cb));
        assertArrayEquals(Base64.decode(ICON, Base64.DEFAULT), reef.getIconImageData());
        // The owner's name is looked up from the creator id. The repository's copy of reef carries
        // the same username, which shows that the fetch stored the channel.
        assertEquals("bob", result(cb -> new OwnerNameAction(reef.getCreatorId(), cb)));
        assertEquals("bob", SdkTestSupport.<Channel>result(cb -> dataManager.getRepository().getChannel("reef", cb)).getOwnerUsername());

        // After subscribing, reef is listed under the SUBSCRIBED flag, and the all-lists action
        // answers its id.
        result(cb -> new ChannelSubscribeAction(reef, cb, true));
        assertEquals(List.of("Reef"), names(result(cb -> new ChannelsByFlagsAction(ChannelFlags.SUBSCRIBED, cb))));
        assertEquals(List.of("reef"), result(cb -> new AllChannelListsAction(cb)));
    }

    @Test
    public void aLikedChannelCountsTheLikeAndSharesItsLink() throws Exception {
        signIn("ann");
        Channel reef = result(cb -> new ChannelIconAction("reef", false, cb));
        result(cb -> new LikeChannelAction("reef", cb));
        // One like gives a count of 1.
        assertEquals(Integer.valueOf(1), result(cb -> new ChannelCountAction(reef, cb)));
        // The expected link comes straight from the server's shareLink endpoint, so the test
        // follows whatever format the server uses.
        assertEquals(SdkTestSupport.shareLink(server, "reef"), result(cb -> new ChannelShareLinkAction("reef", cb)));
    }
}
