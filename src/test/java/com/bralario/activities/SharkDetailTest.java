/*
 * Drives a shark's profile screen from the Tracker tab under Robolectric. Each test serves a feed
 * through TrackerFixture, syncs it into the database, opens the Tracker tab and taps a pin through
 * TrackerMapTest.openProfile to reach SharkDetailActivity. The tests then read the profile HTML
 * loaded into the WebView and page the photo gallery. They also follow the intents the screen
 * starts, to the full-screen gallery, the YouTube player and the share sheet, and check their
 * extras. setUp builds a fresh fixture over a new temporary folder for each test, so serve has to
 * run before sync or openMary.
 */
package com.bralario.activities;

import static com.bralario.activities.TrackerFixture.HAL;
import static com.bralario.activities.TrackerFixture.MARY;
import static com.bralario.activities.TrackerMapTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralario.sharkdetail.SharkDetailImageGallery;
import com.bralario.testing.AppTestSupport;
import com.example.youtubevideo.YouTubePlayerActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** A shark's profile page as a map pin opens it: profile, photos, videos, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SharkDetailTest {

    /**
     * Gallery thumbnails are tagged with this prefix plus the file name; the height parameter is
     * the only thing that separates it from FULL, which the full-screen share text uses.
     */
    private static final String THUMBS = "http://www.shark-tracker.example/tracker/phpThumb/phpThumb.php?h=300&src=/tracker/public/images/uploads/";
    private static final String FULL = "http://www.shark-tracker.example/tracker/phpThumb/phpThumb.php?src=/tracker/public/images/uploads/";

    /**
     * A new folder for each test, from which the fixture's server serves sharks.json and the
     * photos.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private TrackerFixture fixture;
    private SharkDetailActivity detail;
    private ViewPager gallery;

    @Before
    public void setUp() throws Exception {
        fixture = new TrackerFixture(data.getRoot().toPath());
        // With invalid data disallowed, decoding bytes that are not a real image gives no bitmap,
        // so thumbnails only get a drawable from the real PNGs that the fixture writes.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Callers must have served a feed whose only shark is Mary, because openTracker(1) waits for
     * exactly one pin before the profile is opened.
     */
    private void openMary() throws Exception {
        fixture.sync();
        TrackerMapActivity tracker = fixture.openTracker(1);
        detail = openProfile(tracker, "Mary Lee");
        gallery = detail.findViewById(R.id.pager);
        // Waits until the photo adapter holds both of Mary's images, so later steps never see a
        // pager that is still loading.
        AppTestSupport.runUntil(() -> gallery.getAdapter().getCount() == 2);
    }

    @Test
    public void pinOpensTheProfileInTheTrackerTab() throws Exception {
        fixture.serve(MARY);
        openMary();

        // The profile runs as a child of the Tracker tab's group activity, not as a standalone
        // screen.
        assertTrue(detail.getParent() instanceof TrackerGroupActivity);
        assertEquals("Mary Lee", ((TextView) detail.findViewById(R.id.shark_detail_header)).getText().toString());
        // The profile body goes through loadDataWithBaseURL, and the shadow keeps the last call so
        // its HTML can be searched.
        String html = shadowOf((WebView) detail.findViewById(R.id.web_shark_profile)).getLastLoadDataWithBaseURL().data;
        // The feed's tag date "05 March 2012 12:00:00 PM UTC" has to show up reformatted as "Mar
        // 05, 2012".
        for (String field : new String[] {"Mary Lee", "White Shark", "Female", "Mature", "Mar 05, 2012", "Tagged off Cape Cod"}) {
            assertTrue(field, html.contains(field));
        }
    }

    @Test
    public void profileOfASharkWithoutTagDateSaysNotAvailable() throws Exception {
        fixture.serve(HAL);
        fixture.sync();
        detail = openProfile(fixture.openTracker(1), "Hal");

        String html = shadowOf((WebView) detail.findViewById(R.id.web_shark_profile)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Hal"));
        // Hal's feed entry has no tagDate at all, so the profile falls back to this text.
        assertTrue(html.contains("<strong>Tag Date:</strong> Not Available"));
    }

    @Test
    public void galleryPagesOpensTheFullPagerAndSharesAnImage() throws Exception {
        fixture.serve(MARY);
        openMary();

        // The later asserts show that a.png sits at index 1 of the pager; a drawable on its
        // thumbnail means the image loader has fetched and decoded it.
        ImageView second = thumbnail(THUMBS + "a.png");
        AppTestSupport.runUntil(() -> second.getDrawable() != null);
        // Next and prev move the pager by one page: 0 to 1, back to 0, then to 1 again before the
        // tap.
        detail.findViewById(R.id.next).performClick();
        assertEquals(1, gallery.getCurrentItem());
        detail.findViewById(R.id.prev).performClick();
        assertEquals(0, gallery.getCurrentItem());
        detail.findViewById(R.id.next).performClick();

        // The tap expands the static pull-to-dismiss pager at the same index and also starts
        // SharkDetailImageGallery.
        second.performClick();
        assertTrue(SharkDetailActivity.pull_to_dismiss_pager.isPanelExpanded());
        assertEquals(1, SharkDetailActivity.pull_to_dismiss_pager.getViewPager().getCurrentItem());
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(SharkDetailImageGallery.class.getName(), full.getComponent().getClassName());
        // The started intent is replayed into a real activity, which has to hold both images and
        // open on the tapped index 1.
        SharkDetailImageGallery screen = Robolectric.buildActivity(SharkDetailImageGallery.class, full).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The shared text is the full-size address of the shown image, without the height
        // parameter, followed by a hashtag line.
        screen.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(FULL + "a.png #SHARKTRACK www.sharktrack.example ", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoTabPlaysTheTappedVideo() throws Exception {
        fixture.serve(MARY);
        openMary();

        ((RadioButton) detail.findViewById(R.id.video)).setChecked(true);
        // Checking the video button swaps the pager's adapter to Mary's single video, so the count
        // falls from 2 to 1.
        assertEquals(1, gallery.getAdapter().getCount());
        ((View) gallery.getChildAt(0).findViewById(R.id.thumbnail)).performClick();

        // The player has to receive abc123, the v= value of the video URL in Mary's feed entry.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("", play.getStringExtra("entry_id"));
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, play).setup().get();
        assertEquals("abc123", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
    }

    @Test
    public void shareSendsTheProfileLinkOfTheShownPhotoOrVideo() throws Exception {
        fixture.serve(MARY);
        fixture.sync();
        // The server renames a photo after the first sync.
        fixture.serve(MARY.replace("mary-b", "mary-b2"));
        // openMary syncs again, so the stored photo takes the renamed encrypted name mary-b2 from
        // the second feed.
        openMary();

        // The pager opens on index 0, which holds b.png, so the share link is the profile base
        // followed by that photo's current encrypted name.
        detail.findViewById(R.id.shareshark).performClick();
        assertEquals("http://www.shark-tracker.example/profile/mary-b2 #SHARKTRACKER ",
                shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        ((RadioButton) detail.findViewById(R.id.video)).setChecked(true);
        // On the video tab the text instead joins the video URL with the profile base and the
        // shark's name.
        detail.findViewById(R.id.shareshark).performClick();
        assertEquals("http://www.youtube.com/watch?v=abc123&feature=share http://www.shark-tracker.example/profile/Mary Lee #SHARKTRACKER ",
                shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The gallery page showing the image at this address. */
    private ImageView thumbnail(String url) {
        // Only pages the pager has laid out as children are searched; no match fails the test
        // instead of returning null.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ImageView thumbnail = gallery.getChildAt(i).findViewById(R.id.thumbnail);
            if (url.equals(thumbnail.getTag())) return thumbnail;
        }
        throw new AssertionError("no page for " + url);
    }
}
