package com.rentatix.rentatix.repository;

import android.database.Cursor;

import com.rentatix.rentatix.ViewedAura;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The viewedAuras table: how often and when each aura was last seen.
 */
final class AuraChannelTable extends Table {

    AuraChannelTable(DatabaseHelper helper) {
        super(helper);
    }

    final void deleteAura(String auraId) {
        db().delete("viewedAuras", "auraId = ?", new String[] {auraId});
    }

    /** Drops the views of these auras. */
    final void storeSet(Set<String> auraIds) {
        delete("viewedAuras", "auraId", auraIds);
    }

    /** Records one more view; returns the aura's number of views. */
    final int recordView(String auraId, long time) {
        Cursor cursor = db().rawQuery("SELECT * FROM viewedAuras WHERE auraId = ?", new String[] {auraId});
        ViewedAura viewed;
        try {
            viewed = cursor.moveToFirst() ? new ViewedAura(cursor) : null;
        } finally {
            cursor.close();
        }
        int views = 1;
        if (viewed == null) {
            viewed = new ViewedAura(auraId, time);
        } else {
            views = viewed.recordView(time);
        }
        save(viewed);
        return views;
    }

    /** The ids of the viewed auras, the last seen first. */
    final List<String> getViewedIds() {
        Cursor cursor = db().rawQuery("SELECT auraId FROM viewedAuras ORDER BY lastViewedTime DESC", null);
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

    final void clear() {
        db().delete("viewedAuras", null, null);
    }
}
