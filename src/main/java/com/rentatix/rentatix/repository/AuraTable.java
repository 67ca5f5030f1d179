/*
 * Reads and writes aura rows, reading each one through a SELECT that left-joins the aura's
 * channel, so every Aura also carries the channel's name and subscription. All reads go through
 * query, which appends the caller's WHERE clause and sorts by aura name, so the single-result
 * lookups return the first match by name. Writes use the Table base's save and delete, or direct
 * updates keyed by auraId or creatorUsername.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The auras table. Auras are read with their channel's name and subscription.
 */
final class AuraTable extends Table {
    /**
     * The LEFT JOIN keeps auras whose channel is not stored; for those, channelName and
     * isSubscribed come back NULL.
     */
    private static final String SELECT = "SELECT auras.*, channels.name AS channelName,"
            + " channels.isSubscribed AS isSubscribed FROM auras LEFT JOIN channels"
            + " ON auras.channelId = channels.channelId";

    AuraTable(DatabaseHelper helper) {
        super(helper);
    }

    final void saveAura(Aura aura) {
        save(aura);
    }

    final void cacheAuras(Collection<Aura> auras) {
        // All saves share one transaction: if any save throws, setTransactionSuccessful is skipped
        // and endTransaction rolls every row back, so the batch lands whole or not at all.
        db().beginTransaction();
        try {
            for (Aura aura : auras) {
                save(aura);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    final void deleteAura(String auraId) {
        db().delete("auras", "auraId = ?", new String[] {auraId});
    }

    /** Drops these auras. */
    final void storeSet(Set<String> auraIds) {
        delete("auras", "auraId", auraIds);
    }

    final Aura getAuraById(String auraId) {
        List<Aura> auras = query(" WHERE auras.auraId = ?", auraId);
        return auras.isEmpty() ? null : auras.get(0);
    }

    /** The aura at that revision, or null. */
    final Aura getAuraByIds(String auraId, String rev) {
        // Both id and revision must match, so a stored aura at another revision gives null.
        List<Aura> auras = query(" WHERE auras.auraId = ? AND auras.revId = ?", auraId, rev);
        return auras.isEmpty() ? null : auras.get(0);
    }

    /** The aura shown on that trigger, or null. */
    final Aura getAuraForWorld(String worldId) {
        // Several auras may share a trigger; because query orders by name, this returns the first
        // of them by name.
        List<Aura> auras = query(" WHERE auras.worldId = ?", worldId);
        return auras.isEmpty() ? null : auras.get(0);
    }

    /** The stored ones of these auras, by id. */
    final Map<String, Aura> getAuraMap(List<BasicCouchObject> objects) {
        Map<String, Aura> map = new HashMap<String, Aura>();
        for (BasicCouchObject object : objects) {
            Aura aura = getAuraById(object.getId());
            if (aura != null) {
                // Keyed by the stored aura's uuid; ids with no stored aura are skipped, and a
                // repeated id just overwrites its entry.
                map.put(aura.getUuid(), aura);
            }
        }
        return map;
    }

    /** The auras made under that name, or under none when it is null. */
    final List<Aura> getAurasFor(String creator) {
        // SQL = never matches NULL, so a null creator needs the IS NULL branch.
        return creator == null ? query(" WHERE auras.creatorUsername IS NULL")
                : query(" WHERE auras.creatorUsername = ?", creator);
    }

    final List<Aura> getAllAuras() {
        return query("");
    }

    final int countAuras(String channelId) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM auras WHERE channelId = ?", new String[] {channelId});
        try {
            // COUNT always yields one row; the 0 fallback only covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Hands the auras made under one name (or none) to another. */
    final void updateChannel(String fromCreator, String toCreator) {
        ContentValues values = new ContentValues();
        values.put("creatorUsername", toCreator);
        // IS, unlike =, treats two NULLs as equal, matching how getAurasFor treats a null creator.
        db().update("auras", values, "creatorUsername IS ?", new String[] {fromCreator});
    }

    final void saveRating(String auraId, int likes, boolean liked) {
        ContentValues values = new ContentValues();
        values.put("likes", likes);
        values.put("liked", liked ? 1 : 0);
        db().update("auras", values, "auraId = ?", new String[] {auraId});
    }

    final void clear() {
        db().delete("auras", null, null);
    }

    private List<Aura> query(String where, String... args) {
        // The WHERE text is pasted after the join while values go in as bound arguments; every
        // result is ordered by aura name.
        Cursor cursor = db().rawQuery(SELECT + where + " ORDER BY auras.name", args);
        try {
            List<Aura> auras = new ArrayList<Aura>();
            while (cursor.moveToNext()) {
                auras.add(new Aura(cursor));
            }
            return auras;
        } finally {
            // Closed in finally so the cursor is released even when building an Aura throws.
            cursor.close();
        }
    }
}
