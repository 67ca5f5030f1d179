/*
 * Each test works on the repository of a fresh data manager and reads callback results through the
 * shared result and call helpers. Channels are built by small helpers that fix the revision,
 * derive the name from the id and default the owner and privacy, so the assertions compare only
 * names or ids. Channel lists under a flag grow page by page and are replaced by a new first page.
 * Aura lookups respect channel, owner, privacy and revision.
 */
package com.rentatix.rentatix.repository;

import static com.rentatix.rentatix.SdkTestSupport.call;
import static com.rentatix.rentatix.SdkTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's repository as the actions call it: channel lists stored page by page under a flag,
 * channels with their aura counts, auras by id and revision, and a failed store.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager repository;

    @Before
    public void setUp() throws Exception {
        repository = SdkTestSupport.freshDataManager().getRepository();
    }

    private static Channel channel(String id, String owner, String privacy) {
        return new Channel(id, "1-a", "Channel " + id, "", privacy, owner, false, 1, 1);
    }

    private static List<Channel> channels(String... ids) {
        List<Channel> channels = new ArrayList<Channel>();
        for (String id : ids) {
            channels.add(channel(id, "owner", "public"));
        }
        return channels;
    }

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<String>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    @Test
    public void channelListsAreStoredPageByPageUnderTheirFlag() throws Exception {
        // A page at offset 0 with true stores a and b. The page at offset 2 with false then adds c
        // after them, so the list for the flag grows to three.
        List<String> ids = result(cb -> repository.queryChannelIds(channels("a", "b"), Arrays.asList("a", "b"),
                ChannelFlags.SUPER, 0, true, cb));
        assertEquals(Arrays.asList("a", "b"), ids);
        ids = result(cb -> repository.queryChannelIds(channels("c"), Arrays.asList("c"), ChannelFlags.SUPER, 2, false, cb));
        assertEquals(Arrays.asList("a", "b", "c"), ids);
        // Flags are kept per channel: c is marked super only, and no channel is listed as
        // subscribed.
        assertTrue(repository.matchesFlags("c", ChannelFlags.SUPER));
        assertFalse(repository.matchesFlags("c", ChannelFlags.SUBSCRIBED));
        assertEquals(Arrays.asList(), names(result(cb -> repository.getChannelsByFlags(ChannelFlags.SUBSCRIBED, cb))));

        // A new first page replaces the list.
        result(cb -> repository.queryChannelIds(channels("d"), Arrays.asList("d"), ChannelFlags.SUPER, 0, true, cb));
        // After the replacing page, both the channel list and the id list for the flag hold d
        // alone.
        assertEquals(Arrays.asList("Channel d"), names(result(cb -> repository.getChannelsByFlags(ChannelFlags.SUPER, cb))));
        assertEquals(Arrays.asList("d"), result(cb -> repository.getChannelIds(ChannelFlags.SUPER, cb)));
    }

    @Test
    public void aurasAreCountedByChannelAndFoundByIdAndRevision() throws Exception {
        // Two channels of one owner, one public and one private, plus a public channel of another
        // owner. The open channel holds two auras and the hidden one holds one.
        result(cb -> repository.saveChannels(Arrays.asList(channel("open", "ann", "public"),
                channel("hidden", "ann", "private"), channel("other", "bob", "public")), cb));
        repository.cacheAuras(Arrays.asList(
                new Aura("a1", "1-a", "First", null, null, null, "w1", "open"),
                new Aura("a2", "1-b", "Second", null, null, null, "w2", "open"),
                new Aura("a3", "1-c", "Third", null, null, null, "w3", "hidden")));

        // With false, only the owner's public channel is listed, and its aura count is the two
        // cached auras in it. With true, the private channel joins it. The other owner's channel
        // appears in neither list.
        List<Channel> visible = result(cb -> repository.getChannels("ann", false, true, cb));
        assertEquals(Arrays.asList("Channel open"), names(visible));
        assertEquals(2, visible.get(0).getAuraCount());
        assertEquals(Arrays.asList("Channel hidden", "Channel open"), names(result(cb -> repository.getChannels("ann", true, true, cb))));

        // Ids the repository does not hold are left out of the map, and each aura that is found
        // carries its channel's name.
        Map<String, Aura> known = result(cb -> repository.getAuraMap(Arrays.asList(
                new BasicCouchObject("a1", "1-a"), new BasicCouchObject("gone", "1-x")), cb));
        assertEquals("First", known.get("a1").getName());
        assertEquals("Channel open", known.get("a1").getChannelName());
        assertEquals(1, known.size());

        Aura current = result(cb -> repository.getAuraByIds("a3", "1-c", cb));
        assertEquals("Third", current.getName());
        // A lookup needs both the id and the revision to match. a3 lives in the hidden channel, so
        // asking for it under open also gives null.
        assertNull(result(cb -> repository.getAuraByIds("a3", "0-old", cb)));
        assertNull(result(cb -> repository.getAuraForChannel("open", "a3", cb)));
    }

    @Test
    public void aChannelThatCannotBeStoredFailsWithTheDatabaseError() throws Exception {
        // A channel with null privacy cannot be saved, and the callback reports the database error
        // id.
        Channel noPrivacy = channel("x", "ann", null);
        assertEquals(R.string.rentatix_databaseError, call(cb -> repository.saveChannels(Arrays.asList(noPrivacy), cb)).error);
    }
}
