/*
 * Stores usage events in the usages table tagged with an event class, reads one class back at a
 * time in event-time order, and deletes events once handled. saveEvent gives an event with no id a
 * random UUID first, so each saved row has a key that deleteEvents can match later.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.UsageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The usages table: events waiting to be sent, flagged by their class (0 usage, 1 error).
 */
final class FlagTable extends Table {

    FlagTable(DatabaseHelper helper) {
        super(helper);
    }

    final void saveEvent(UsageEvent event, int eventClass) {
        if (event.getEventId() == null) {
            event.setEventId(UUID.randomUUID().toString());
        }
        ContentValues values = event.toContentValuesWithId();
        values.put("eventClass", eventClass);
        // Replace on conflict: saving an event whose id is already stored overwrites that row
        // instead of failing.
        db().insertWithOnConflict("usages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    final List<UsageEvent> getEvents(int eventClass) {
        Cursor cursor = db().rawQuery("SELECT * FROM usages WHERE eventClass = ? ORDER BY eventTime",
                new String[] {Integer.toString(eventClass)});
        try {
            List<UsageEvent> events = new ArrayList<UsageEvent>();
            while (cursor.moveToNext()) {
                events.add(new UsageEvent(cursor));
            }
            return events;
        } finally {
            cursor.close();
        }
    }

    final void deleteEvents(List<UsageEvent> events) {
        for (UsageEvent event : events) {
            // One delete per event, matched by id; an id with no stored row simply removes
            // nothing.
            db().delete("usages", "eventId = ?", new String[] {event.getEventId()});
        }
    }
}
