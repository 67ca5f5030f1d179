/*
 * Drives the organizer's find tab against a replacement server, both searching by name and
 * searching by place. setUp opens the organizer at the find tab's code, which is its tab constant
 * times 100. It keeps the result list and the message label. search types the query and presses
 * Enter, the same as the keyboard's search key. The filter toggles and the place mode then change
 * what the same screen shows, and the tests wait on the list count, the message text or the map
 * markers.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bralario.testing.AppTestSupport;
import com.google.android.gms.maps.model.Marker;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The organizer's find tab, behind the licence check: a search by name lists the channels and
 * auras found, each aura with its channel, filtered to auras or channels; a search finding nothing
 * says so; the search by place pins the auras around it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private ReplacementServer server;
    private DataManager dataManager;
    private FindActivity find;
    private ListView results;
    private TextView message;

    @Before
    public void setUp() throws Exception {
        server = OrganizerScene.serve(2);
        dataManager = OrganizerScene.launch(server);
        // The organizer code for the find tab is its tab constant times 100. The screen of that
        // tab is the FindActivity used by every test.
        find = OrganizerScene.screen(OrganizerScene.open(OrganizerTabActivity.FIND_TAB * 100));
        results = (ListView) find.findViewById(R.id.rentatix_searchListView);
        message = (TextView) find.findViewById(R.id.rentatix_find_information_message);
    }

    @After
    public void tearDown() {
        dataManager.shutdown();
        server.stop();
    }

    private void search(String text) {
        EditText box = (EditText) find.findViewById(R.id.rentatix_findTextView);
        box.setText(text);
        // Only a key-down Enter event is sent, and the search starts from that, with no key-up
        // following.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private List<String> rows(int textId) {
        // Each row's text is read from the given view id, so the same helper reads either the name
        // column or the creator column.
        return OrganizerScene.texts(results, textId);
    }

    @Test
    public void aSearchListsWhatItFoundAndTheFiltersKeepAurasOrChannels() throws Exception {
        search("Kelp");
        AppTestSupport.runUntil(() -> results.getAdapter().getCount() == 3);
        // The three rows are the channel Kelp and its auras Kelp 1 and Kelp 2. They are sorted
        // before comparing, because the test does not fix the order of the results.
        assertEquals(List.of("Kelp", "Kelp 1", "Kelp 2"), rows(R.id.rentatix_findResultName).stream().sorted().collect(Collectors.toList()));

        find.findViewById(R.id.rentatix_find_filter_auras).performClick();
        assertEquals(List.of("Kelp 1", "Kelp 2"), rows(R.id.rentatix_findResultName).stream().sorted().collect(Collectors.toList()));
        // Under the auras filter, the creator column of each aura row shows the aura's channel,
        // Kelp.
        assertEquals(List.of("Kelp", "Kelp"), rows(R.id.rentatix_creatorName));

        find.findViewById(R.id.rentatix_find_filter_channels).performClick();
        assertEquals(List.of("Kelp"), rows(R.id.rentatix_findResultName));
        // Under the channels filter, the creator column shows the channel's owner, "ann", and not
        // a channel name.
        assertEquals(List.of("ann"), rows(R.id.rentatix_creatorName));
    }

    @Test
    public void aSearchFindingNothingSaysSoThenAsksAgain() throws Exception {
        search("Whale");
        AppTestSupport.runUntil(() -> find.getString(R.string.rentatix_search_no_results).equals(message.getText().toString()));
        // Running the main looper 3.5 seconds ahead lets the delayed reset of the message take
        // place without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(find.getString(R.string.rentatix_search_rentatix), message.getText().toString());
    }

    @Test
    public void theSearchByPlacePinsTheAurasAroundIt() throws Exception {
        ((ToggleButton) find.findViewById(R.id.rentatix_find_mode_toggle)).setChecked(true);
        // The search by place runs as a child activity, which the find screen's local activity
        // manager keeps under "findbylocationview".
        LocationSearchActivity place = (LocationSearchActivity) find.getLocalActivityManager().getActivity("findbylocationview");
        // Markers appear only once the nearby auras have come back from the server, so the test
        // waits for at least one before reading their titles.
        AppTestSupport.runUntil(() -> !place.getMapView().getMap().getMarkers().isEmpty());
        assertEquals(List.of("Shark"), place.getMapView().getMap().getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));
    }
}
