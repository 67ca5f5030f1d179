/*
 * Drives the organizer's explore tab against a replacement server. The tests switch its filter
 * buttons and open what its grid cells and dialogs lead to. setUp opens the organizer at tab code
 * 0, and every test reads the explore screen and its grid from there. shown waits on the grid's
 * name labels, because the lists come in from the server after the screen is up. Opening a channel
 * or an aura replaces the explore screen within the same tab, so the new screen is read back from
 * tabs.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.actions.TimestampedLookupAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * The organizer's explore tab, behind the licence check: the user's auras, the featured channels,
 * the auras seen lately; a channel opens its info, an aura its large picture and from there its
 * channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    private ReplacementServer server;
    private DataManager dataManager;
    private OrganizerTabActivity tabs;
    private ExploreActivity explore;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        server = OrganizerScene.serve(1);
        dataManager = OrganizerScene.launch(server);
        tabs = OrganizerScene.open(0);
        explore = OrganizerScene.screen(tabs);
        // The grid is looked up once here. Each filter switches what this same grid shows, so the
        // helpers keep reading from it.
        grid = (GridView) explore.findViewById(R.id.rentatix_aurasGrid);
    }

    @After
    public void tearDown() {
        dataManager.shutdown();
        server.stop();
    }

    private List<String> shown(String... names) throws InterruptedException {
        // The count must equal the number of names as well as contain them all, so extra or
        // missing cells keep the wait going. It returns the names in grid order, which tests use
        // to find a cell's position.
        AppTestSupport.runUntil(() -> grid.getAdapter().getCount() == names.length
                && OrganizerScene.texts(grid, R.id.rentatix_gridnameText).containsAll(List.of(names)));
        return OrganizerScene.texts(grid, R.id.rentatix_gridnameText);
    }

    private List<String> recommended() {
        try {
            // The repository is asked for the recommended channel ids through a callback. An
            // interruption while waiting becomes an AssertionError, so callers need not declare
            // it.
            return SdkTestSupport.result(cb -> dataManager.getRepository().getChannelIds(ChannelFlags.RECOMMENDED, cb));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void filter(int button) {
        explore.findViewById(button).performClick();
    }

    @Test
    public void theAurasTabListsTheTrackedAuras() throws Exception {
        assertEquals(List.of("Shark"), shown("Shark"));
    }

    @Test
    public void featuredListsTheRecommendedChannelsAndAChannelOpensItsInfo() throws Exception {
        // The explore tab fetched the channel lists when it showed.
        AppTestSupport.runUntil(() -> recommended().size() == 2);
        // The featured filter is used only after both recommended channels are in the repository,
        // so the grid shows both at once.
        filter(R.id.rentatix_filter_featured);
        shown("Kelp", "Reef");
        // The position of Reef is looked up, because the test does not fix the order of the
        // featured grid.
        int reef = OrganizerScene.texts(grid, R.id.rentatix_gridnameText).indexOf("Reef");
        // The cell is built by the adapter and clicked directly, which opens Reef's info screen in
        // place of the explore screen.
        grid.getAdapter().getView(reef, null, grid).performClick();
        ChannelInfoActivity info = OrganizerScene.screen(tabs);
        AppTestSupport.runUntil(() -> "Sharks of the reef".equals(text(info, R.id.channel_info_description_tv)));
    }

    @Test
    public void viewedListsTheAurasSeenOnTheTrackingScreen() throws Exception {
        // Looking up aura a1 with the current time records it as seen. That is what puts it on the
        // viewed list.
        DataManager.getInstance().executeAction(new TimestampedLookupAction("a1", new Date()));
        // Waiting for the default list first means the tab has loaded before the viewed filter is
        // pressed.
        shown("Shark");
        filter(R.id.rentatix_filter_viewed);
        assertEquals(List.of("Shark"), shown("Shark"));
    }

    @Test
    public void anAuraShowsLargeAndItsChannelButtonOpensTheChannel() throws Exception {
        int shark = shown("Shark").indexOf("Shark");
        grid.getAdapter().getView(shark, null, grid).performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertEquals("Shark", text(large.findViewById(R.id.rentatix_explore_large_image_title)));
        large.findViewById(R.id.rentatix_explore_channel_info_btn).performClick();
        // Pressing the channel button closes the large-picture dialog before the aura's channel
        // info opens in the tab.
        assertFalse(large.isShowing());
        ChannelInfoActivity info = OrganizerScene.screen(tabs);
        AppTestSupport.runUntil(() -> "Sharks of the reef".equals(text(info, R.id.channel_info_description_tv)));
    }

    @Test
    public void theTrackTabLeavesWithTheCodeThatReopensTheSameScreen() throws Exception {
        // Opening the organizer at code 110 starts the explore tab with the featured filter on, as
        // the assertion below shows.
        OrganizerTabActivity again = OrganizerScene.open(110);
        ExploreActivity featured = OrganizerScene.screen(again);
        assertTrue(((ToggleButton) featured.findViewById(R.id.rentatix_filter_featured)).isChecked());
        again.getTabHost().setCurrentTabByTag(again.getString(R.string.rentatix_track_tab_tooltip_title));
        assertTrue(again.isFinishing());
        // Switching to the track tab finishes the organizer with result code 2. It also puts the
        // code it was opened with under "TabFrom", so the same screen can be opened again.
        assertEquals(2, shadowOf((Activity) again).getResultCode());
        assertEquals(110, shadowOf((Activity) again).getResultIntent().getIntExtra("TabFrom", 0));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }
}
