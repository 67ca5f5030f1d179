/*
 * Keeps channel rows and each channel's place in ordered lists, and tells listeners about changes
 * through a ListenerList bound to the given handler. List membership lives in channelFlags as one
 * row per channel and flag with a position; reads order by that position, and appending takes the
 * current maximum plus one. Only removeChannel, saveChannels and queryChannelIds dispatch to
 * listeners; the other writes change rows silently. queryChannelIds is the paging path: it saves
 * the page's channels, clears the list on the first page, writes the ids at offset-based
 * positions, then reports and returns the whole stored list.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

import obbenia.ListenerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels table and the lists (flags) each channel is stored under, in list order. Its
 * listeners hear of every change on the handler's thread.
 */
final class ChannelTable extends Table {
    /**
     * Dispatches made here reach each registered listener on the constructor's handler, not on the
     * thread that wrote the rows.
     */
    private final ListenerList<ChannelManagerListener> listeners;

    ChannelTable(DatabaseHelper helper, Handler handler) {
        super(helper);
        listeners = new ListenerList<ChannelManagerListener>(handler);
    }

    final void addListener(ChannelManagerListener listener) {
        listeners.add(listener);
    }

    final void removeListener(ChannelManagerListener listener) {
        listeners.remove(listener);
    }

    final boolean matchesFlags(String channelId, ChannelFlags flags) {
        return exists("SELECT 1 FROM channelFlags WHERE channelId = ? AND flag = ?", channelId, flags.name());
    }

    final boolean channelExists(String channelId) {
        return exists("SELECT 1 FROM channels WHERE channelId = ?", channelId);
    }

    /** Counts one more aura in a stored channel whose count is known; false when it is not stored. */
    final boolean checkChannel(String channelId) {
        // Rows with a negative count are left as they are, e.g. 3 becomes 4 but -1 stays -1; for a
        // missing channel the update touches nothing, which the exists check that follows reports
        // as false.
        db().execSQL("UPDATE channels SET auraCount = auraCount + 1 WHERE channelId = ? AND auraCount >= 0",
                new Object[] {channelId});
        return channelExists(channelId);
    }

    final void removeChannel(String channelId) {
        // Read before deleting because the listeners need the Channel object, which is gone
        // afterwards; a missing channel deletes nothing and notifies no one.
        final Channel channel = getChannel(channelId);
        db().delete("channels", "channelId = ?", new String[] {channelId});
        // Its list rows go too, so no list keeps the removed id.
        db().delete("channelFlags", "channelId = ?", new String[] {channelId});
        if (channel != null) {
            listeners.dispatch(new NotifierWorker<ChannelManagerListener>() {
                @Override
                public void notifyTarget(ChannelManagerListener listener) {
                    listener.onChannelRemoved(channel);
                }
            });
        }
    }

    final Channel getChannel(String channelId) {
        List<Channel> channels = query("SELECT * FROM channels WHERE channelId = ?", channelId);
        return channels.isEmpty() ? null : channels.get(0);
    }

    final List<String> getChannelIds(ChannelFlags flags) {
        Cursor cursor = db().rawQuery("SELECT channelId FROM channelFlags WHERE flag = ? ORDER BY position",
                new String[] {flags.name()});
        try {
            List<String> ids = new ArrayList<String>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }

    final List<Channel> getChannelsByFlags(ChannelFlags flags) {
        // Flag rows whose channel is not stored are dropped by the join, so this can be shorter
        // than getChannelIds for the same flag.
        return query("SELECT channels.* FROM channels JOIN channelFlags ON channels.channelId = channelFlags.channelId"
                + " WHERE channelFlags.flag = ? ORDER BY channelFlags.position", flags.name());
    }

    /** The channels of that owner; private ones only when asked for. */
    final List<Channel> getChannels(String ownerId, boolean includePrivate) {
        String sql = "SELECT * FROM channels WHERE creatorUid = ?";
        if (!includePrivate) {
            // Private channels are excluded by keeping only rows with the public privacy code.
            sql += " AND privacy = " + ChannelPrivacy.PUBLIC.getCode();
        }
        return query(sql + " ORDER BY name", ownerId);
    }

    /** The recommended (featured) channels. */
    final ChannelListResult loadAll() {
        Map<String, Channel> byId = new HashMap<String, Channel>();
        for (Channel channel : getChannelsByFlags(ChannelFlags.RECOMMENDED)) {
            byId.put(channel.getChannelId(), channel);
        }
        // The id list comes from channelFlags alone, so it can hold ids that have no entry in the
        // map when their channel row is missing.
        return new ChannelListResult(getChannelIds(ChannelFlags.RECOMMENDED), byId);
    }

    /**
     * Stores one page of a list: the channels, and their ids from position offset on. The first
     * page replaces the list. Returns the whole list.
     */
    final List<String> queryChannelIds(List<Channel> channels, List<String> channelIds, final ChannelFlags flags,
            int offset, boolean first) {
        // Saving first notifies listeners per channel and appends subscribed ones to SUBSCRIBED
        // before this list is touched.
        saveChannels(channels);
        if (first) {
            // Only the first page clears the list; later pages add to it, so rows left from an
            // older, longer list stay until page one is stored again.
            db().delete("channelFlags", "flag = ?", new String[] {flags.name()});
        }
        for (int i = 0; i < channelIds.size(); i++) {
            // Positions follow the page's place in the list, e.g. offset 20 with ten ids writes
            // positions 20 to 29.
            putFlag(channelIds.get(i), flags, offset + i);
        }
        // The whole stored list is read back, and the same List object goes to every listener and
        // to the caller; the notification carries the flags, so it fires for every list, not only
        // RECOMMENDED.
        final List<String> ids = getChannelIds(flags);
        listeners.dispatch(new NotifierWorker<ChannelManagerListener>() {
            @Override
            public void notifyTarget(ChannelManagerListener listener) {
                listener.onChannelsRecommended(flags, ids);
            }
        });
        return ids;
    }

    final void saveChannels(List<Channel> channels) {
        for (final Channel channel : channels) {
            // The boolean save returns decides whether listeners also get onChannelUpdated; every
            // channel gets onChannelChanged, after that call.
            final boolean known = save(channel);
            // A subscribed channel not yet on SUBSCRIBED is appended at its end; an unsubscribed
            // one is not taken off the list here.
            if (channel.isSubscribed() && !matchesFlags(channel.getChannelId(), ChannelFlags.SUBSCRIBED)) {
                putFlag(channel.getChannelId(), ChannelFlags.SUBSCRIBED, nextPosition(ChannelFlags.SUBSCRIBED));
            }
            listeners.dispatch(new NotifierWorker<ChannelManagerListener>() {
                @Override
                public void notifyTarget(ChannelManagerListener listener) {
                    if (known) {
                        listener.onChannelUpdated(channel);
                    }
                    listener.onChannelChanged(channel);
                }
            });
        }
    }

    /** Puts these channels on the list; true when one was not on it. */
    final boolean testFlags(Iterable<String> channelIds, ChannelFlags flags) {
        boolean added = false;
        if (channelIds != null) {
            for (String channelId : channelIds) {
                if (!matchesFlags(channelId, flags)) {
                    // Appending one at a time keeps the iteration order, and a repeated id is
                    // already on the list by its second turn, so it is added once; no listener is
                    // told.
                    putFlag(channelId, flags, nextPosition(flags));
                    added = true;
                }
            }
        }
        return added;
    }

    /** Takes these channels off the list; true when one was on it. */
    final boolean testAnyFlags(Iterable<String> channelIds, ChannelFlags flags) {
        int removed = 0;
        if (channelIds != null) {
            for (String channelId : channelIds) {
                // The remaining positions are not renumbered; the gaps left do not change their
                // order.
                removed += db().delete("channelFlags", "channelId = ? AND flag = ?", new String[] {channelId, flags.name()});
            }
        }
        return removed > 0;
    }

    /** Hands the channels of one owner (or none) to another, under that owner name. */
    final void updateChannel(String fromOwner, String toOwner, String ownerName) {
        ContentValues values = new ContentValues();
        values.put("creatorUid", toOwner);
        values.put("creatorName", ownerName);
        // IS, unlike =, treats two NULLs as equal, so a null fromOwner can match channels with no
        // owner.
        db().update("channels", values, "creatorUid IS ?", new String[] {fromOwner});
    }

    final void setSubscribed(Iterable<String> channelIds, boolean subscribed) {
        ContentValues values = new ContentValues();
        // Only the column changes: the SUBSCRIBED list rows stay as they are and no listener is
        // told; a null collection changes nothing.
        values.put("isSubscribed", subscribed ? Channel.SUBSCRIBED_TRUE_VALUE : Channel.SUBSCRIBED_FALSE_VALUE);
        if (channelIds != null) {
            for (String channelId : channelIds) {
                db().update("channels", values, "channelId = ?", new String[] {channelId});
            }
        }
    }

    final void saveIcon(String channelId, byte[] icon) {
        ContentValues values = new ContentValues();
        values.put("iconImageData", icon);
        db().update("channels", values, "channelId = ?", new String[] {channelId});
    }

    /** Names the owner of the channels that user owns. */
    final void saveOwnerName(String ownerId, String name) {
        ContentValues values = new ContentValues();
        values.put("creatorName", name);
        db().update("channels", values, "creatorUid = ?", new String[] {ownerId});
    }

    final void saveRating(String channelId, int likes, boolean liked) {
        ContentValues values = new ContentValues();
        values.put("likes", likes);
        values.put("liked", liked ? 1 : 0);
        db().update("channels", values, "channelId = ?", new String[] {channelId});
    }

    final void setPrivacy(String channelId, String name, ChannelPrivacy privacy) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("privacy", privacy.getCode());
        db().update("channels", values, "channelId = ?", new String[] {channelId});
    }

    final void clear() {
        db().delete("channels", null, null);
        // Both tables are emptied, and no listener is told.
        db().delete("channelFlags", null, null);
    }

    private void putFlag(String channelId, ChannelFlags flags, int position) {
        ContentValues values = new ContentValues();
        values.put("channelId", channelId);
        values.put("flag", flags.name());
        values.put("position", position);
        // CONFLICT_REPLACE makes a row that clashes with a stored one under the table's
        // constraints replace it instead of failing.
        db().insertWithOnConflict("channelFlags", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int nextPosition(ChannelFlags flags) {
        Cursor cursor = db().rawQuery("SELECT MAX(position) FROM channelFlags WHERE flag = ?", new String[] {flags.name()});
        try {
            // MAX is NULL on an empty list, giving position 0; otherwise it is the maximum plus
            // one, e.g. 4 gives 5.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) + 1 : 0;
        } finally {
            cursor.close();
        }
    }

    private List<Channel> query(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        try {
            List<Channel> channels = new ArrayList<Channel>();
            while (cursor.moveToNext()) {
                channels.add(new Channel(cursor));
            }
            return channels;
        } finally {
            cursor.close();
        }
    }
}
