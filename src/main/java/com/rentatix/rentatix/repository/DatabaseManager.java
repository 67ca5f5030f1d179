/*
 * Builds six table objects over one DatabaseHelper and routes requests either straight to a table
 * on the caller's thread or, for most methods, into a small Runnable posted to handler. Each
 * posted task later calls its table and reports through notifyResult, or through onProgress with
 * the database-error string. The listener callbacks of posted work therefore run on the handler's
 * thread, not the caller's. The constructor blocks until handler is set, so posting works as soon
 * as it returns. shutdown stops that thread's looper and closes the helper.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AuraObject;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorUsageEvent;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;

import obbenia.DownloadListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class acts as the front end of the various database tables and
 * hides from them the details of threading, message passing, and event
 * publishing. All operations other than purely local cache access
 * should be performed through this class.
 */
public final class DatabaseManager
{
    /**
     * Every table shares the single helper made in the constructor; only the channel table also
     * receives a handler, the one the caller passed in.
     */
    final ChannelTable channelTable;
    final AuraTable auraTable;
    final FlagTable flagTable;
    final SetTable setTable;
    final AuraChannelTable auraChannelTable;
    final MapTable mapTable;
    private final DatabaseHelper helper;
    /**
     * Target of every post below. No code in this class assigns it, and the constructor loops
     * until it is non-null, so it has to be set elsewhere or construction never returns.
     */
    Handler handler;
    static final Logger2 LOG = new Logger2("DBManager");

    /**
     * The handler parameter goes only to the channel table; it is not this.handler, which is the
     * one tasks are posted to.
     */
    public DatabaseManager(Context context, SharedPreferences preferences, Handler handler) throws RentatixNumberedException
    {
        this.helper = new DatabaseHelper(context, preferences);
        this.channelTable = new ChannelTable(this.helper, handler);
        this.auraTable = new AuraTable(this.helper);
        this.flagTable = new FlagTable(this.helper);
        this.setTable = new SetTable(this.helper);
        this.auraChannelTable = new AuraChannelTable(this.helper);
        this.mapTable = new MapTable(this.helper);
        // Started only after all six final table fields are assigned, so anything the thread runs
        // can already use them.
        new DatabaseThread(this, "DatabaseBackgroundThread").start();
        // Wait until the background thread has set up its handler
        while (this.handler == null)
        {
            try
            {
                // Polls every 20 ms; an interrupt is swallowed and polling continues, so
                // interrupting the calling thread cannot cut construction short.
                Thread.sleep(20L);
            }
            catch (InterruptedException e) { }
        }
    }

    public final void addListener(ChannelManagerListener listener)
    {
        channelTable.addListener(listener);
    }

    public final void removeListener(ChannelManagerListener listener)
    {
        channelTable.removeListener(listener);
    }

    public final void deleteAura(String auraId)
    {
        // Runs on the caller's thread, unlike most methods here; the aura row goes first, then its
        // channel links, and an exception from the first call skips the second.
        auraTable.deleteAura(auraId);
        auraChannelTable.deleteAura(auraId);
    }

    public final void storeSetsAsync(Set<String> auraSet, Set<String> channelSet, Set<String> otherSet)
    {
        // The same three writes as storeSetsSync, but done on the handler thread; the task has no
        // listener, so failures are not reported.
        handler.post(new StoreSetsTask(this, auraSet, channelSet, otherSet));
    }

    public final void storeSetsSync(Set<String> auraSet, Set<String> channelSet, Set<String> otherSet)
    {
        // A null aura set skips only the aura table; the other two sets are passed on even when
        // null.
        if (auraSet != null)
        {
            auraTable.storeSet(auraSet);
        }
        auraChannelTable.storeSet(channelSet);
        setTable.storeSet(otherSet);
    }

    public final void saveAura(Aura aura)
    {
        handler.post(new SaveAuraTask(this, aura));
    }

    public final void cacheAuras(Collection<Aura> auras)
    {
        auraTable.cacheAuras(auras);
    }

    public final void saveData(String id, byte[] data, DownloadListener callback)
    {
        handler.post(new SaveDataTask(this, id, data, callback));
    }

    public final void loadPage(String id, int index, boolean flag, DownloadListener callback)
    {
        handler.post(new LoadPageTask(this, id, index, flag, callback));
    }

    public final void loadPages(String id, int index, boolean flag, DownloadListener callback)
    {
        handler.post(new LoadPagesTask(this, id, index, flag, callback));
    }

    public final void getAura(String id, DownloadListener callback)
    {
        handler.post(new GetAuraTask(this, id, callback));
    }

    public final void getAuraByKey(String key, DownloadListener callback)
    {
        handler.post(new GetAuraByKeyTask(this, key, callback));
    }

    public final void getAurasFor(String id, DownloadListener callback)
    {
        handler.post(new FetchAurasTask(this, id, callback));
    }

    public final void getAuraById(String auraId, DownloadListener callback)
    {
        handler.post(new FetchAuraTask(this, auraId, callback));
    }

    public final void getAuraByIds(String auraId, String key, DownloadListener callback)
    {
        handler.post(new FetchAuraByKeyTask(this, auraId, key, callback));
    }

    public final void getAuraMap(List<BasicCouchObject> objects, DownloadListener callback)
    {
        handler.post(new FetchAuraMapTask(this, objects, callback));
    }

    /**
     * The Channel list ends up in the task's channelIds field; names, flags, limit and
     * includeHidden are passed through untouched.
     */
    public final void queryChannelIds(List<Channel> channels, List<String> channelNames, ChannelFlags flags, int limit, boolean includeHidden, DownloadListener callback)
    {
        handler.post(new QueryChannelIdsTask(this, channels, channelNames, flags, limit, includeHidden, callback));
    }

    public final void saveChannels(List<Channel> channels, DownloadListener callback)
    {
        handler.post(new SaveChannelsTask(this, channels, callback));
    }

    public final void getChannel(String channelId, DownloadListener callback)
    {
        handler.post(new FetchChannelTask(this, channelId, callback));
    }

    public final void channelExists(String channelId, DownloadListener callback)
    {
        // The listener receives a Boolean on the handler thread, or the database-error progress if
        // the lookup throws.
        handler.post(new ChannelExistsTask(this, channelId, callback));
    }

    public final void getChannels(String channelId, boolean includeHidden, boolean loadCounts, DownloadListener callback)
    {
        // With loadCounts set, the task also fills in each returned channel's aura count, one
        // countAuras call per channel.
        handler.post(new FetchChannelsTask(this, channelId, includeHidden, loadCounts, callback));
    }

    public final void loadAll(DownloadListener callback)
    {
        handler.post(new LoadAllTask(this, callback));
    }

    public final void getChannelsByFlags(ChannelFlags flags, DownloadListener callback)
    {
        handler.post(new FetchChannelsByFlagsTask(this, flags, callback));
    }

    public final void getChannelIds(ChannelFlags flags, DownloadListener callback)
    {
        handler.post(new FetchChannelIdsByFlagsTask(this, flags, callback));
    }

    /**
     * Both flag tests post tasks built with no listener, so their boolean outcome does not come
     * back to the caller.
     */
    public final void testFlags(Iterable<String> ids, ChannelFlags flags)
    {
        handler.post(new TestFlagsTask(this, ids, flags));
    }

    public final void testAnyFlags(Iterable<String> ids, ChannelFlags flags)
    {
        handler.post(new TestAnyFlagsTask(this, ids, flags));
    }

    public final void checkChannel(String channelId)
    {
        handler.post(new CheckChannelTask(this, channelId));
    }

    public final boolean matchesFlags(String channelId, ChannelFlags flags)
    {
        // Synchronous, unlike the other channel-flag queries, so any exception reaches the caller
        // directly.
        return channelTable.matchesFlags(channelId, flags);
    }

    public final void removeChannel(String channelId)
    {
        // The posted delete has no listener; whether it succeeds or throws, nothing is reported
        // back.
        handler.post(new DeleteChannelTask(this, channelId));
    }

    public final void updateChannel(String channelId, String name, String description, String privacy)
    {
        // Channel id, name and privacy must all be non-null and non-empty, or nothing is posted;
        // description may be null or empty. For example updateChannel("c1", "", null, "public")
        // returns without posting.
        if (channelId == null || "".equals(channelId) || name == null || "".equals(name) || privacy == null || "".equals(privacy))
        {
            return;
        } else
        {
            // Arguments are reordered here, because the task constructor takes privacy before
            // description.
            handler.post(new UpdateChannelTask(this, channelId, name, privacy, description));
            return;
        }
    }

    public final void getAuraForChannel(String channelId, String auraId, DownloadListener callback)
    {
        // If either id is null or empty there is no lookup: the listener gets auraId itself as the
        // result, synchronously on the caller's thread, so it may receive null or an empty string.
        if (channelId == null || "".equals(channelId) || auraId == null || "".equals(auraId))
        {
            notifyResult(callback, auraId);
            return;
        }
        handler.post(new GetAuraForChannelTask(this, channelId, auraId, callback));
    }

    public final void saveAuraObject(AuraObject auraObject, DownloadListener callback)
    {
        // A null object is rejected on the caller's thread with the database-error progress,
        // before anything is posted.
        if (auraObject == null)
        {
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        } else
        {
            handler.post(new SaveAuraObjectTask(this, auraObject, callback));
        }
    }

    public final void saveChannelAura(String channelId, String auraId, String value, boolean flag, DownloadListener callback)
    {
        // If any of the three strings is null or empty, the error is reported synchronously; with
        // no listener the method falls through and nothing happens. The boolean flag takes no part
        // in this check.
        if (channelId == null || "".equals(channelId) || auraId == null || "".equals(auraId) || value == null || "".equals(value))
        {
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
                return;
            }
        } else
        {
            handler.post(new SaveChannelAuraTask(this, channelId, auraId, value, flag, callback));
            return;
        }
    }

    public final void markAuraLiked(String auraId, DownloadListener callback)
    {
        // Auras and channels share one task type; only the table object and the two name strings
        // differ.
        handler.post(new MarkLikedTask(auraTable, "auras", "auraId", auraId, callback));
    }

    public final void markChannelLiked(String channelId, DownloadListener callback)
    {
        handler.post(new MarkLikedTask(channelTable, "channels", "channelId", channelId, callback));
    }

    public final void storeOwnerName(String ownerId, String name, DownloadListener callback)
    {
        handler.post(new StoreOwnerNameTask(this, ownerId, name, callback));
    }

    public final void getAllAuras(DownloadListener callback)
    {
        handler.post(new GetAllAurasTask(this, callback));
    }

    public final void linkIterables(Iterable<String> first, Iterable<String> second)
    {
        handler.post(new LinkIterablesTask(this, first, second));
    }

    public final void setChannelPrivacy(String channelId, String name, ChannelPrivacy privacy)
    {
        handler.post(new SetChannelPrivacyTask(this, channelId, name, privacy));
    }

    public final void saveItem(UsageEvent event, DownloadListener callback)
    {
        handler.post(new SaveItemTask(this, event, callback));
    }

    public final void saveAugmentationEvent(AugmentationErrorUsageEvent event, DownloadListener callback)
    {
        handler.post(new SaveAugmentationEventTask(this, event, callback));
    }

    public final void getAllChannels(DownloadListener callback)
    {
        handler.post(new GetAllChannelsTask(this, callback));
    }

    public final void getAllItems(DownloadListener callback)
    {
        handler.post(new GetAllItemsTask(this, callback));
    }

    public final void saveItems(List<UsageEvent> events)
    {
        handler.post(new SaveItemsTask(this, events));
    }

    public final void saveThumbnail(TriggerThumbnail thumbnail)
    {
        handler.post(new SaveThumbnailTask(this, thumbnail));
    }

    public final void getRecord(String id, DownloadListener callback)
    {
        handler.post(new GetRecordTask(this, id, callback));
    }

    /**
     * Posted like any other task, so it runs after work posted earlier to the same handler and
     * before work posted later.
     */
    public final void clearAll()
    {
        handler.post(new ClearAllTask(this));
    }

    public final void getAuraAfter(String id, long time, DownloadListener callback)
    {
        handler.post(new GetAuraAfterTask(this, id, time, callback));
    }

    public final void getCount(DownloadListener callback)
    {
        handler.post(new GetCountTask(this, callback));
    }

    public final void saveCounts(Map<String, Long> counts)
    {
        handler.post(new SaveCountsTask(this, counts));
    }

    public final void getStats(DownloadListener callback)
    {
        handler.post(new GetStatsTask(this, callback));
    }

    /**
     * Told once the matching cache was read back; the entries that have expired are dropped.
     */
    public final void onMatchingCacheLoaded()
    {
        // The current wall-clock time in milliseconds is the cutoff handed to the map table.
        mapTable.dropExpired(System.currentTimeMillis());
    }

    /**
     * Used by every task: a null listener is skipped, and the result is passed on unchanged, null
     * included, on whichever thread calls this.
     */
    static void notifyResult(DownloadListener callback, Object result)
    {
        if (callback != null)
        {
            callback.onResult(result);
        }
    }

    public final void shutdown()
    {
        // The looper is quit before the helper is closed; Looper.quit discards messages still
        // queued, so tasks posted earlier but not yet started never run, and later posts are not
        // run either.
        handler.getLooper().quit();
        helper.close();
    }

}
