/*
 * Tests the SDK's aura actions against a replacement server seeded by content(). Before each test,
 * the inherited setup launches the SDK on that data. Each action runs through result or run, which
 * execute it on the DataManager and spin the main looper until its callback fires. aurasOf reduces
 * a channel's auras to their names, so later tests use it to check what the server holds after
 * adds, deletes and moves.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.addaura.Overlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The aura jobs: a channel's auras page by page, get, like and count, add to a channel (or by
 * privacy) until the tracker has it, delete and move retrying a stale revision.
 */
@RunWith(RobolectricTestRunner.class)
public class AuraActionsTest extends ActionTestSupport {

    /**
     * Template for one aura in reef, owned by u1, on world w1. %1$s reuses the first argument, the
     * aura id, as the id of its single link to overlay o1, so each formatted aura needs only an id
     * and a name.
     */
    private static final String AURA = "{\"id\": \"%s\", \"name\": \"%s\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"ownerId\": \"u1\","
            + " \"links\": [{\"id\": \"%1$s\", \"layer\": 0, \"overlayId\": \"o1\"}]}";
    /**
     * Nine values handed unchanged to every ActionAddAura call. The tests check only which channel
     * the new aura lands in and whether the tracker gets it.
     */
    private static final double[] ANCHORS = {0, 0, 0, 1, 0, 0, 0, 1, 0};

    @Override
    String content() {
        // Seeds one user ann, two public channels reef and deep, and world w1 with overlay o1. All
        // three auras a1, a2 and a3 are in reef, so reef starts as One, Two, Three and deep starts
        // empty.
        return "{\"users\": [{\"id\": \"u1\", \"username\": \"ann\", \"password\": \"secret\", \"email\": \"ann@example.com\"}],"
                + " \"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"ownerId\": \"u1\"},"
                + " {\"id\": \"deep\", \"name\": \"Deep\", \"privacy\": \"public\", \"ownerId\": \"u1\"}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"overlays\": [{\"id\": \"o1\", \"name\": \"Splash\", \"augType\": \"image\", \"ownerId\": \"u1\"}],"
                + " \"auras\": [" + String.format(AURA, "a1", "One") + ", " + String.format(AURA, "a2", "Two") + ", "
                + String.format(AURA, "a3", "Three") + "]}";
    }

    private List<String> aurasOf(String channelId) throws Exception {
        List<String> names = new ArrayList<String>();
        // With a page size of 2, three auras fill one full page and then a short one. The callers
        // expect all of them back from this single call, so the action must gather the pages
        // itself. The type witness lets the loop read the result as a list of Aura.
        for (Aura aura : this.<List<Aura>>result(cb -> new AurasByChannelAction(channelId, 2, 0, false, cb))) {
            names.add(aura.getName());
        }
        return names;
    }

    @Test
    public void aChannelsAurasArePagedUntilAShortPage() throws Exception {
        assertEquals(List.of("One", "Two", "Three"), aurasOf("reef"));
    }

    @Test
    public void aFetchedAuraIsKeptAndItsLikeCounted() throws Exception {
        signIn("ann");
        // Fetching the aura also fills in its channel's name, Reef. The repository lookup after it
        // shows that the fetch stored the aura locally.
        Aura one = result(cb -> new GetAuraAction("a1", cb));
        assertEquals("Reef", one.getChannelName());
        Aura kept = SdkTestSupport.result(cb -> dataManager.getRepository().getAura("a1", cb));
        assertEquals("One", kept.getName());

        // Liking answers with the aura id, and the cached lookup then returns a count of 1 for
        // that one like.
        assertEquals("a1", result(cb -> new LikeAuraAction("a1", cb)));
        assertEquals(Integer.valueOf(1), result(cb -> new CachedLookupAction("a1", cb)));
    }

    @Test
    public void anAuraAddedToAChannelOrByPrivacyReachesTheTracker() throws Exception {
        signIn("ann");
        Overlay splash = new Overlay("o1", null, "Splash");
        // A channel id with null privacy puts the aura in reef, and the action answers with the
        // new aura's id. The tracker receives the aura asynchronously, so the test polls with
        // runUntil instead of asserting at once.
        String added = result(cb -> new ActionAddAura(splash, "Fin too", "w1", "reef", null, ANCHORS, cb));
        assertTrue(aurasOf("reef").contains("Fin too"));
        AppTestSupport.runUntil(() -> dataManager.getTracker().getAura(added) != null);

        // With no channel and PRIVATE privacy, the aura goes into a channel named "ann (private)".
        // The test finds that channel through the kept aura's channel id.
        String hidden = result(cb -> new ActionAddAura(splash, "Hidden", "w1", null, ChannelPrivacy.PRIVATE, ANCHORS, cb));
        Aura kept = SdkTestSupport.result(cb -> dataManager.getRepository().getAura(hidden, cb));
        Channel channel = SdkTestSupport.result(cb -> dataManager.getRepository().getChannel(kept.getChannelId(), cb));
        assertEquals("ann (private)", channel.getName());
    }

    @Test
    public void deletingAndMovingAnAuraRetryAStaleRevision() throws Exception {
        signIn("ann");
        // The revision 0-stale does not match the server's, so this delete succeeds only through
        // the retry path.
        Aura three = new Aura("a3", "0-stale", "Three", null, null, null, "w1", "reef");
        assertEquals("a3", result(cb -> new ActionDeleteAura(three, cb)));
        // Moves a2 to deep with the same stale revision. Afterwards reef holds only One and deep
        // only Two, which shows that both the delete and the move took effect.
        result(cb -> new AuraMoveAction("a2", "0-stale", "deep", cb));
        assertEquals(List.of("One"), aurasOf("reef"));
        assertEquals(List.of("Two"), aurasOf("deep"));
    }
}
