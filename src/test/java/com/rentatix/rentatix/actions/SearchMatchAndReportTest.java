/*
 * Tests search, image matching, the frame queue, screenshot upload and event reporting against a
 * server holding two public channels, world w1 with an image, and aura a1 named Shark in reef.
 * Search answers a mixed list of channels and auras. Matching sends the world's own image bytes.
 * Events are stored locally and then sent to the server by a browse event.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.util.Base64;
import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorUsageEvent;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.serverdetection.Service;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Global search with the channel names of its auras, a server image match (its frames written out
 * in the order they were queued), a screenshot upload, and the stored usage and error events sent
 * to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMatchAndReportTest extends ActionTestSupport {

    /**
     * Stored as w1's image. The match test sends the decoded bytes of this same string, so the
     * query is exactly the world image.
     */
    private static final String FIN = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Override
    String content() {
        return "{\"users\": [{\"id\": \"u1\", \"username\": \"ann\", \"password\": \"secret\", \"email\": \"ann@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"ownerId\": \"u1\"},"
                + " {\"id\": \"sharks\", \"name\": \"Sharks\", \"privacy\": \"public\", \"ownerId\": \"u1\"}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\", \"image\": \"" + FIN + "\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Shark\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"ownerId\": \"u1\", \"links\": []}]}";
    }

    @Test
    public void globalSearchNamesTheChannelsOfTheAurasFound() throws Exception {
        // The mixed result lists the channel Sharks before the aura Shark. The aura carries its
        // channel's name, Reef, even though only a channel id was seeded.
        List<Object> found = result(cb -> new ActionGlobalSearch("shark", 0, cb));
        assertEquals("Sharks", ((Channel) found.get(0)).getName());
        assertEquals("Shark", ((Aura) found.get(1)).getName());
        assertEquals("Reef", ((Aura) found.get(1)).getChannelName());
    }

    @Test
    public void aChannelFoundPassesThroughAParcel() throws Exception {
        List<Object> found = result(cb -> new ActionGlobalSearch("shark", 0, cb));
        Parcel parcel = Parcel.obtain();
        ((Channel) found.get(0)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Channel read = Channel.CREATOR.createFromParcel(parcel);
        assertEquals("Sharks", read.getName());
        assertNull(read.getPrivacy());
    }

    @Test
    public void anImageMatchesTheAurasOfItsTrigger() throws Exception {
        byte[] fin = Base64.decode(FIN, Base64.DEFAULT);
        // The writer streams the image bytes and returns how many it wrote. The match answers a1
        // and one world model.
        Pair<Aura[], WorldModel[]> match = result(cb -> new ImageMatchAction(out -> {
            out.write(fin);
            return fin.length;
        }, cb));
        assertEquals("a1", match.first[0].getUuid());
        assertEquals(1, match.second.length);
        // A writer that writes nothing and returns 0 makes the action answer null instead of a
        // match.
        assertNull(result(cb -> new ImageMatchAction(out -> 0, cb)));
    }

    @Test
    public void queuedFramesAreWrittenInTheOrderTheyCame() throws Exception {
        // Three frames with sides 1, 2 and 3 are queued, and each submit reports true.
        Service frames = new Service(null);
        for (int side = 1; side <= 3; side++) {
            assertTrue(frames.submitImage(new int[side * side], side, side));
        }
        // Each writeImage takes the next queued frame, so the decoded widths come out 1, 2 and 3
        // in order.
        for (int side = 1; side <= 3; side++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frames.writeImage(out);
            assertEquals(side, BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()).getWidth());
        }
    }

    @Test
    public void aScreenshotIsUploadedAndServed() throws Exception {
        Bitmap shot = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        // A 5 by 4 screenshot tied to aura a1 with two ids and a caption. Its callback is set
        // after construction, so the lambda sets it and returns the same action.
        ScreenshotUploadAction upload = new ScreenshotUploadAction(new String[] {"e1", "e2"}, "At the reef",
                new ImageUpload(shot), null, "a1", null);
        upload.setDestination("twitter");
        String url = result(cb -> {
            upload.setCallback(cb);
            return upload;
        });
        String base = "http://127.0.0.1:" + server.port();
        // The returned URL points at the replacement server. Removing the base leaves the path
        // that FetchBytesAction requests, and the served image decodes to width 5.
        assertTrue(url.startsWith(base));
        byte[] served = result(cb -> new FetchBytesAction(url.substring(base.length()), cb));
        assertEquals(5, BitmapFactory.decodeByteArray(served, 0, served.length).getWidth());
    }

    @Test
    public void storedUsageAndErrorEventsAreSentThenDropped() throws Exception {
        signIn("ann");
        // Executing the two event actions stores events in the repository, and the count
        // afterwards is asserted as 1.
        dataManager.executeAction(new EventAction(new UsageEvent(1005, "{\"auraId\": \"a1\"}", "ann", "u1", null)));
        dataManager.executeAction(new EventAction(new AugmentationErrorUsageEvent(1, "{\"overlayId\": \"o1\"}", "ann", "u1", null)));
        assertEquals(1, SdkTestSupport.<List<?>>result(cb -> dataManager.getRepository().getAllItems(cb)).size());
        result(cb -> {
            // A browse event with only a callback sends the stored events. Afterwards the
            // repository holds no channels and no items.
            BrowseEvent browse = new BrowseEvent();
            browse.setCallback(cb);
            return browse;
        });
        assertEquals(List.of(), SdkTestSupport.result(cb -> dataManager.getRepository().getAllChannels(cb)));
        assertEquals(List.of(), SdkTestSupport.result(cb -> dataManager.getRepository().getAllItems(cb)));
    }
}
