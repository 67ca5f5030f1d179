/*
 * Robolectric tests that start the app's tab host, switch to the Media tab and drive its feed
 * grid, image gallery and YouTube lists. A replacement server answers them from JSON files that
 * the tests write into a temporary folder. setUp starts that server as the HTTP and HTTPS proxy,
 * empties the database and resets the static feed list and first-page address, so each test begins
 * at page one. openMediaTab then waits until the grid holds a given number of items, which is how
 * the tests tell how many pages have arrived.
 */
package com.bralario.Instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralario.Instagram.adapter.EndlessGridView;
import com.bralario.activities.BralarioTabActivity;
import com.bralario.activities.R;
import com.bralario.activities.TabGroupActivity;
import com.bralario.testing.AppTestSupport;
import com.example.youtubevideo.MainActivity;
import com.example.youtubevideo.YoutubeVideoList;
import com.example.youtubevideo.youTubeVideoActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The Media tab as the tab host starts it: the image feed and its pages, the gallery, the videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaTabTest {

    /** The feed's first address, as a fresh process has it (the feed's paging moves it on). */
    private static final String FIRST_PAGE = Constant.INSTAGRAM_LISTING;

    /**
     * A new folder for each test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ReplacementServer server;
    private TabGroupActivity media;

    @Before
    public void setUp() throws Exception {
        // The server must run before any activity is built, because the feed is requested as soon
        // as the Media tab opens.
        server = ReplacementServer.start(data.getRoot().toPath()).useAsHttpProxy().useForHttps();
        AppTestSupport.freshDatabase();
        // The feed list and listing address are static and paging moves the address on. Without
        // this reset, an earlier test would leave the next one past page one.
        Constant.instagramList = null;
        Constant.INSTAGRAM_LISTING = FIRST_PAGE;
        // perPage 2 over five items gives three pages of 2, 2 and 1. The file holds the items in
        // time order 1, 3, 5, 2, 4, and the grid is expected to show them newest first.
        write("media.json", "{\"perPage\": 2, \"media\": ["
                + "{\"url\": \"http://img.example/1.jpg\", \"time\": 1400000001, \"text\": \"one\", \"link\": \"http://p.example/1\"},"
                + "{\"url\": \"http://img.example/3.jpg\", \"time\": 1400000003, \"text\": \"three\", \"link\": \"http://p.example/3\"},"
                + "{\"url\": \"http://img.example/5.jpg\", \"time\": 1400000005, \"text\": \"five\", \"link\": \"http://p.example/5\"},"
                + "{\"url\": \"http://img.example/2.jpg\", \"time\": 1400000002, \"text\": \"two\", \"link\": \"http://p.example/2\"},"
                + "{\"url\": \"http://img.example/4.jpg\", \"time\": 1400000004, \"text\": \"four\", \"link\": \"http://p.example/4\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedGridPagesToTheLastPage() throws Exception {
        // Five items means all three pages were fetched.
        GridView grid = openMediaTab(5);

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 5; i++) texts.add(((Instagram) grid.getAdapter().getItem(i)).getText());
        assertEquals(List.of("five", "four", "three", "two", "one"), texts);
    }

    @Test
    public void failedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // The unchanged text is kept so it can be written back later for the retry.
        String feed = Files.readString(data.getRoot().toPath().resolve("media.json"));
        // Without its image address the oldest item makes the server fail page 3.
        write("media.json", feed.replace("\"url\": \"http://img.example/1.jpg\", ", ""));
        // Only four items arrive, pages 1 and 2; the third page, holding the oldest item, fails.
        EndlessGridView grid = (EndlessGridView) openMediaTab(4);
        // The failure must show exactly one toast, carrying the connectivity message.
        AppTestSupport.runUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(Constant.NETWORK_CONNECTIVIY_MSG, ShadowToast.getTextOfLatestToast());

        // With the file restored, a single scroll call with the whole grid visible must request
        // page 3 again. Reaching five items while the toast count stays at 1 shows the retry
        // worked without a second error.
        write("media.json", feed);
        grid.onScroll(grid, 0, grid.getChildCount(), grid.getCount());
        AppTestSupport.runUntil(() -> grid.getCount() == 5);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void imageOpensInTheGallerySwipesAndShares() throws Exception {
        GridView grid = openMediaTab(5);
        // In the newest-first grid, cell 1 is "four". Next moves the gallery to index 2, "three",
        // whose link must begin the shared text.
        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();

        Activity gallery = media.getLocalActivityManager().getActivity("ImageGallery");
        assertTrue(gallery instanceof ImageGallery);
        gallery.findViewById(R.id.next).performClick();
        assertEquals(2, ImageGallery.currentPage);
        gallery.findViewById(R.id.share).performClick();

        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://p.example/3 "));
    }

    @Test
    public void youtubeSwitchOpensPlaylistsVideosAndFavourites() throws Exception {
        // Two playlists share video vB. The expected titles put two fixed lists first and then the
        // playlists as Research, Tagging, although the file lists Tagging first.
        write("youtube.json", "{\"playlists\": ["
                + "{\"id\": \"PLT\", \"title\": \"Tagging\", \"videos\": [\"vA\", \"vB\"]},"
                + "{\"id\": \"PLR\", \"title\": \"Research\", \"videos\": [\"vB\"]}],"
                + "\"videos\": [{\"id\": \"vA\", \"title\": \"Tag a shark\", \"uploaded\": \"2014-08-01T10:00:00.000Z\", \"seconds\": 95, \"views\": 7},"
                + "{\"id\": \"vB\", \"title\": \"Mary Lee\", \"uploaded\": \"2014-07-01T10:00:00.000Z\", \"seconds\": 30, \"views\": 9}]}");
        openMediaTab(5);
        // The YouTube button replaces the feed with MainActivity inside the same Media group.
        media.getLocalActivityManager().getActivity("InstagramActivity").findViewById(R.id.youtube).performClick();
        MainActivity main = (MainActivity) media.getLocalActivityManager().getActivity("MainActivity");
        ListView playlists = main.findViewById(R.id.playList);
        AppTestSupport.runUntil(() -> playlists.getAdapter() != null);
        assertEquals(List.of("My Favourites", "Most Popular", "Research", "Tagging"), titles(playlists));

        // Position 3 is Tagging, with vA and vB. The played child 0 must be vB and the starred
        // child 1 is therefore vA, which is why the favourites later hold "Tag a shark".
        YoutubeVideoList videos = openList(playlists, 3);
        GridView grid = videos.findViewById(R.id.gridview);
        AppTestSupport.runUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.starButton).performClick();
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(youTubeVideoActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric only records started intents, so the player is built by hand from the
        // recorded one.
        youTubeVideoActivity player = Robolectric.buildActivity(youTubeVideoActivity.class, play).setup().get();
        assertEquals("vB", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());

        // Back returns to the playlists; position 0, My Favourites, must then show just the
        // starred video.
        videos.onBackPressed();
        GridView favourites = openList(playlists, 0).findViewById(R.id.gridview);
        AppTestSupport.runUntil(() -> favourites.getChildCount() == 1);
        assertEquals("Tag a shark", ((TextView) favourites.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** Opens the Media tab and waits until its grid has paged to this many items. */
    private GridView openMediaTab(int items) throws Exception {
        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class).setup().get();
        // Tab index 3 is the Media group, looked up afterwards as tabMedia.
        tabs.getTabHost().setCurrentTab(3);
        media = (TabGroupActivity) tabs.getLocalActivityManager().getActivity("tabMedia");
        GridView grid = media.getLocalActivityManager().getActivity("InstagramActivity").findViewById(R.id.gridview);
        AppTestSupport.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == items);
        return grid;
    }

    /** Taps a row of the playlist list, which opens that list of videos in the tab. */
    private YoutubeVideoList openList(ListView playlists, int position) {
        // performItemClick needs a row view; this one is built from the adapter rather than taken
        // from the list's laid-out children.
        View row = playlists.getAdapter().getView(position, null, playlists);
        playlists.performItemClick(row, position, 0);
        return (YoutubeVideoList) media.getLocalActivityManager().getActivity("YoutubeVideoList");
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((com.bralario.beans.Entry) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private void write(String name, String text) throws Exception {
        Files.writeString(data.getRoot().toPath().resolve(name), text);
    }
}
