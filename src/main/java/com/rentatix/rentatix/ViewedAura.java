package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Item stored on the <em>viewedAuras</em> table.
 *
 */
public final class ViewedAura implements Databaseable
{
    /**
     * Constructor to be used initialized the object upon first viewing an aura
     *
     * Assumes that there hasn't yet been a recorded view for this aura, so sets numViews = 1
     *
     * @param auraId the Id of the aura that was viewed
     * @param currentTime the time at which that it was viewed
     */
    public ViewedAura(String auraId, long currentTime)
    {
        this.auraId = auraId;
        this.numViews = 1;
        this.lastViewedTime = currentTime;
    }

    /**
     * Constructor to be used to re-create this object from storage
     *
     * @param cursor that can be positioned on the row to instantiate this object from
     */
    public ViewedAura(Cursor cursor)
    {
        // The cursor must be positioned on a row that has all three AURA_COLUMNS.
        this.auraId = cursor.getString(cursor.getColumnIndex("auraId"));
        this.numViews = cursor.getInt(cursor.getColumnIndex("numViews"));
        this.lastViewedTime = cursor.getLong(cursor.getColumnIndex("lastViewedTime"));
    }

    public final String getAuraId()
    {
        return auraId;
    }

    /**
     * Record a subsequent view for this aura
     *
     * @param currentTime the time at which the aura was viewed
     * @return the updated number of views
     */
    public final int recordView(long currentTime)
    {
        // Only this object changes. The new count reaches the viewedAuras table only when it is
        // written back through toContentValues.
        lastViewedTime = currentTime;
        // Counting starts at 1 in the first constructor, so the first recordView call returns 2.
        numViews++;
        return numViews;
    }

    @Override
    public final String getTableName()
    {
        return "viewedAuras";
    }

    @Override
    public final ContentValues toContentValuesWithId()
    {
        ContentValues entries = toContentValues();
        entries.put("auraId", auraId);
        return entries;
    }

    @Override
    public final ContentValues toContentValues()
    {
        // auraId is left out because it is the key; toContentValuesWithId adds it for a full row.
        ContentValues entries = new ContentValues();
        entries.put("numViews", numViews);
        entries.put("lastViewedTime", lastViewedTime);
        return entries;
    }

    @Override
    public final String getPrimaryKeyName()
    {
        return "auraId";
    }

    @Override
    public final String getPrimaryKeyValue()
    {
        return auraId;
    }

    private final String auraId;

    private int numViews;

    private long lastViewedTime;

    /**
     * Column names match those read by the cursor constructor and written by
     * toContentValuesWithId.
     */
    public final static List<String> AURA_COLUMNS =
                    Collections.unmodifiableList(
                            Arrays.asList("auraId",
                                          "numViews",
                                          "lastViewedTime")
                                                );

    /**
     * auraId alone identifies a row, matching getPrimaryKeyName.
     */
    public final static List<String> KEY_COLUMNS =
                    Collections.unmodifiableList(
                            Arrays.asList("auraId")
                                                );
}
