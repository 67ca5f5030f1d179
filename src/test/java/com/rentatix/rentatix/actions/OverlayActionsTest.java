/*
 * Tests the SDK's overlay actions against a server holding ann's overlay o1 (used by aura a1), an
 * ownerless overlay o2 (used by thirteen generated auras) and three library overlays of image and
 * video kinds. Upload, listing, library search, listing by overlay and guarded deletion each run
 * as actions through the inherited helpers. names reduces overlay lists to their names.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AugmentationCounts;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix.data.VideoUpload;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The overlay jobs: upload a picture or a video, list the user's own, search the library (and the
 * kinds it holds), list every aura that uses one, and delete one, which is refused while an aura
 * uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayActionsTest extends ActionTestSupport {

    @Override
    String content() {
        // Builds auras c1 to c13, all in reef and all linking to o2. Each entry starts with a
        // comma, so the whole string can be appended after a1 in the auras array.
        StringBuilder crowd = new StringBuilder();
        for (int i = 1; i <= 13; i++) {
            crowd.append(", {\"id\": \"c" + i + "\", \"name\": \"Crowd\", \"worldId\": \"w1\", \"channelId\": \"reef\","
                    + " \"links\": [{\"id\": \"c" + i + "\", \"layer\": 0, \"overlayId\": \"o2\"}]}");
        }
        // o2 has no owner and l1 to l3 are library entries, so before any upload ann owns only
        // Splash. The library holds two images and one video.
        return "{\"users\": [{\"id\": \"u1\", \"username\": \"ann\", \"password\": \"secret\", \"email\": \"ann@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"ownerId\": \"u1\"}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"overlays\": [{\"id\": \"o1\", \"name\": \"Splash\", \"augType\": \"image\", \"ownerId\": \"u1\"},"
                + " {\"id\": \"o2\", \"name\": \"Crowd\", \"augType\": \"image\"},"
                + " {\"id\": \"l1\", \"name\": \"Shark fin\", \"augType\": \"image\", \"library\": true},"
                + " {\"id\": \"l2\", \"name\": \"Shark clip\", \"augType\": \"video\", \"library\": true},"
                + " {\"id\": \"l3\", \"name\": \"Reef\", \"augType\": \"image\", \"library\": true}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"One\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"ownerId\": \"u1\","
                + " \"links\": [{\"id\": \"a1\", \"layer\": 0, \"overlayId\": \"o1\"}]}" + crowd + "]}";
    }

    private static List<String> names(List<Overlay> overlays) {
        List<String> names = new ArrayList<String>();
        for (Overlay overlay : overlays) {
            names.add(overlay.getName());
        }
        return names;
    }

    @Test
    public void uploadedOverlaysAreListedAsOwned() throws Exception {
        signIn("ann");
        // The 4 by 3 picture gives the uploaded overlay an aspect ratio of 0.75, which is height
        // over width (3 / 4).
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        Overlay fin = result(cb -> new OverlayUploadAction("Fin", new ImageUpload(picture), cb));
        assertEquals(0.75, fin.getAspectRatio(), 0);

        // A few bytes written to a temporary .mp4 file serve as the video. The test later fetches
        // the data by the new overlay's id and expects the same bytes back.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoUpload video = new VideoUpload(AppTestSupport.context(), new Intent().setData(Uri.fromFile(clip)));
        Overlay swim = result(cb -> new OverlayUploadAction("Swim", video, cb));
        assertArrayEquals(Files.readAllBytes(clip.toPath()),
                result(cb -> new FetchBytesAction("/augmentation/getAugData?augId=" + swim.getId(), cb)));

        // Ann's list shows the seeded Splash first and then the two uploads in the order they were
        // made.
        assertEquals(List.of("Splash", "Fin", "Swim"), names(result(cb -> new OverlayListAction(cb))));
    }

    @Test
    public void theLibraryIsSearchedByTextAndType() throws Exception {
        // Searching "shark" among images returns only Shark fin. Shark clip is a video, and Reef
        // does not contain the text.
        assertEquals(List.of("Shark fin"), names(result(cb -> new LibraryOverlaysAction("shark", "image", 20, 0, cb))));
        AugmentationCounts kinds = result(cb -> new AugmentationCountsAction(cb));
        // The counts report images present and no 3d overlays, which matches a library of images
        // and a video only.
        assertTrue(kinds.hasImage() && !kinds.has3d());
    }

    @Test
    public void everyPageOfAurasUsingAnOverlayIsListed() throws Exception {
        // All thirteen auras that use o2 come back; a1 is not among them because it uses o1.
        assertEquals(13, this.<List<Aura>>result(cb -> new AurasByOverlayAction("o2", cb)).size());
    }

    @Test
    public void anOverlayIsDeletedOnlyOnceNoAuraUsesIt() throws Exception {
        signIn("ann");
        // Before any upload, Splash is ann's only overlay, so it is first in the list.
        Overlay splash = this.<List<Overlay>>result(cb -> new OverlayListAction(cb)).get(0);
        // The first delete is refused because a1 uses Splash. The error label is a LabelledList
        // that carries the blocking auras.
        LocalizedLabel refusal = run(cb -> new ActionDeleteOverlay(splash, cb)).error;
        assertEquals(R.string.rentatix_error_overlay_has_associated_auras, refusal.getResourceId());
        List<Aura> users = ((LabelledList<Aura>) refusal).getDependencies();
        assertEquals("One", users.get(0).getName());

        // Deleting the blocking auras answers their ids. The overlay delete then succeeds with its
        // id, and ann's list ends up empty.
        assertEquals(List.of("a1"), result(cb -> new ActionDeleteAuras(users, cb)));
        assertEquals("o1", result(cb -> new ActionDeleteOverlay(splash, cb)));
        assertEquals(List.of(), names(result(cb -> new OverlayListAction(cb))));
    }
}
