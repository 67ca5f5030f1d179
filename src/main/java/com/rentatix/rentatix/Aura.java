/*
 * Represents one aura record and moves it between four forms: JSON from the server through the
 * Jackson constructor, a database row through the Cursor constructor and toContentValues, an
 * Android Parcel through writeToParcel and the Parcel constructor, and plain objects from the
 * positional constructors. Every constructor first sets the shared counter defaults, with likes at
 * -1 and the timestamps and views at 0. Identity rests on uuid alone, which is also the auraId
 * primary key of the "auras" table. update and updateTimestamps keep firstCreated fixed once it is
 * set, while lastUpdated moves to the current time.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.rentatix.rentatix.interfaces.Databaseable;
import com.rentatix.rentatix.ui.BitmapResizer;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Aura extends ApiResponse implements Parcelable, Databaseable
{
    public static final String AURA_TABLE_NAME = "auras";
    public static final String SUBSCRIBED_TRUE_VALUE = "1";
    public static final String SUBSCRIBED_FALSE_VALUE = "0";
    public static final String AURA_REV_DB_KEY = "revId";
    public static final String WORLD_ID_DB_KEY = "worldId";
    public static final String WORLD_REV_DB_KEY = "worldRev";
    public static final String CHANNEL_ID_DB_KEY = "channelId";
    public static final String LATITUDE_DB_KEY = "latitude";
    public static final String LONGITUDE_DB_KEY = "longitude";
    public static final String NAME_DB_KEY = "name";
    public static final String CREATOR_NAME_DB_KEY = "creatorUsername";
    public static final String CHANNEL_NAME_DB_KEY = "channels.name";
    /**
     * Qualified with the channels table, whereas the Cursor constructor looks up the unqualified
     * name held in CHANNEL_SUBSCRIBED_DB_CURSOR_KEY.
     */
    public static final String CHANNEL_SUBSCRIBED_DB_KEY = "channels.isSubscribed";
    public static final String CHANNEL_SUBSCRIBED_DB_CURSOR_KEY = "isSubscribed";
    public static final String FIRST_CREATED_DB_KEY = "firstCreatedTime";
    public static final String LAST_UPDATED_DB_KEY = "lastUpdatedTime";
    public static final String AURA_VIEWED_DB_KEY = "numViews";
    public static final String AURA_LAST_VIEWED_DB_KEY = "lastViewedTime";
    public static final String AURA_LIKES_DB_KEY = "likes";
    public static final String AURA_LIKED_DB_KEY = "liked";
    public static final String AURA_ID_DB_KEY = "auraId";
    public static final String AURA_RATING_PROMPT_DB_KEY = "ratingPrompt";
    public static final String SUPER_CHANNEL_DB_KEY = "superChannel";
    /**
     * The Cursor constructor reads the channel name only from a column with this name; without it,
     * channelName stays null.
     */
    public static final String CHANNEL_NAME_AS_KEY = "channelName";
    /**
     * Built once in the static block and wrapped as unmodifiable, so any attempt to add to or
     * change the list throws UnsupportedOperationException.
     */
    public static final List<String> DB_AURA_REQUIRED_FIELDS;
    public static final Parcelable.Creator<Aura> CREATOR;
    private String auraRev;
    private String worldId;
    private String worldRev;
    private String channelId;
    private String channelName;
    private LatLong location;
    private String name;
    private String creatorUsername;
    private boolean owned;
    private boolean isSuperChannel;
    private boolean subscribed;
    private boolean ratingPrompt;
    private final String uuid;
    private String partitionId;
    private byte[] iconImage;
    private AuraLink[] links;
    private long firstCreated;
    private long lastUpdated;
    private int numViews;
    private long lastViewedTime;
    private int likes;
    /**
     * Kept as an int, 0 or 1 from setLiked, and copied as an int from the cursor and the parcel.
     */
    private int liked;
    
    /**
     * A Base64 thumbnail is decoded into the icon bytes. A location is set only when both latitude
     * and longitude are given, so one null coordinate leaves location null.
     */
    public Aura(final String uuid, final String auraRev, final String name, final String thumbnail, final Double latitude, final Double longitude, final String worldId, final String channelId) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        this.uuid = uuid;
        this.auraRev = auraRev;
        this.name = name;
        this.iconImage = ((thumbnail != null) ? Base64.decode(thumbnail, Base64.DEFAULT) : null);
        this.worldId = worldId;
        if (latitude != null && longitude != null) {
            this.location = new LatLong(latitude, longitude);
        }
        this.channelId = channelId;
        this.links = null;
    }
    
    /**
     * isSuperChannel is true only for channelType 0. Name, location and channel stay null, and the
     * timestamps stay 0 because updateTimestamps is not called.
     */
    public Aura(final String uuid, final String auraRev, final String worldId, final AuraLink[] links, final String partitionId, final int extra, final int channelType) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        this.uuid = uuid;
        this.auraRev = auraRev;
        this.worldId = worldId;
        this.links = links;
        this.partitionId = partitionId;
        this.isSuperChannel = (channelType == 0);
    }
    
    /**
     * Like the constructor above, but the super-channel flag is given directly and links stay
     * null.
     */
    public Aura(final String uuid, final String worldId, final String auraRev, final String partitionId, final boolean isSuperChannel) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        this.uuid = uuid;
        this.worldId = worldId;
        this.auraRev = auraRev;
        this.partitionId = partitionId;
        this.isSuperChannel = isSuperChannel;
    }
    
    /**
     * auraId, revId, the coordinates, channelId, worldId, worldRev, name, creatorUsername,
     * superChannel, likes and liked are read without a presence check, so the query must return
     * them. channelName, isSubscribed, the timestamps, numViews and ratingPrompt are optional and
     * keep their defaults when getColumnIndex returns -1.
     */
    public Aura(final Cursor cursor) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        final int columnIndex = cursor.getColumnIndex("auraId");
        final int columnIndex2 = cursor.getColumnIndex("revId");
        final int columnIndex3 = cursor.getColumnIndex("latitude");
        final int columnIndex4 = cursor.getColumnIndex("longitude");
        final int columnIndex5 = cursor.getColumnIndex("channelId");
        final int columnIndex6 = cursor.getColumnIndex("worldId");
        final int columnIndex7 = cursor.getColumnIndex("worldRev");
        final int columnIndex8 = cursor.getColumnIndex("name");
        final int columnIndex9 = cursor.getColumnIndex("creatorUsername");
        final int columnIndex10 = cursor.getColumnIndex("channelName");
        final int columnIndex11 = cursor.getColumnIndex("isSubscribed");
        final int columnIndex12 = cursor.getColumnIndex("superChannel");
        final int columnIndex13 = cursor.getColumnIndex("firstCreatedTime");
        final int columnIndex14 = cursor.getColumnIndex("lastUpdatedTime");
        final int columnIndex15 = cursor.getColumnIndex("numViews");
        final int columnIndex16 = cursor.getColumnIndex("lastViewedTime");
        final int columnIndex17 = cursor.getColumnIndex("liked");
        final int columnIndex18 = cursor.getColumnIndex("likes");
        final int columnIndex19 = cursor.getColumnIndex("ratingPrompt");
        this.uuid = cursor.getString(columnIndex);
        this.auraRev = cursor.getString(columnIndex2);
        this.name = cursor.getString(columnIndex8);
        this.worldId = cursor.getString(columnIndex6);
        this.worldRev = cursor.getString(columnIndex7);
        this.iconImage = null;
        // Both coordinates must be non-null; a row with only one yields no location.
        if (!cursor.isNull(columnIndex3) && !cursor.isNull(columnIndex4)) {
            final double double1 = cursor.getDouble(columnIndex3);
            final double double2 = cursor.getDouble(columnIndex4);
            this.location = new LatLong(double1, double2);
        }
        else {
            this.location = null;
        }
        this.channelId = cursor.getString(columnIndex5);
        this.creatorUsername = cursor.getString(columnIndex9);
        this.isSuperChannel = (cursor.getInt(columnIndex12) != 0);
        // Ownership is not stored in the row; it is recomputed by comparing the session's username
        // with the creator, so the session manager must be available while rows are read.
        this.owned = DataManager.getInstance().getSessionManager().getUsername().equals(this.creatorUsername);
        if (columnIndex10 != -1) {
            this.channelName = cursor.getString(columnIndex10);
        }
        this.likes = cursor.getInt(columnIndex18);
        this.liked = cursor.getInt(columnIndex17);
        // Only the text "1" counts as subscribed. Without the column, as when the query has no
        // channels data, the aura counts as subscribed.
        if (columnIndex11 != -1) {
            this.subscribed = "1".equals(cursor.getString(columnIndex11));
        }
        else {
            this.subscribed = true;
        }
        // lastUpdatedTime is read under the same check, so a query returning firstCreatedTime must
        // also return lastUpdatedTime.
        if (columnIndex13 != -1) {
            this.firstCreated = cursor.getLong(columnIndex13);
            this.lastUpdated = cursor.getLong(columnIndex14);
        }
        if (columnIndex16 != -1) {
            this.lastViewedTime = cursor.getLong(columnIndex16);
        }
        if (columnIndex15 != -1) {
            this.numViews = cursor.getInt(columnIndex15);
        }
        this.links = null;
        if (columnIndex19 != -1) {
            // Only the value 1 sets the flag; any other integer clears it.
            this.ratingPrompt = (cursor.getInt(columnIndex19) == 1);
        }
    }
    
    /**
     * Accepts two spellings of the key fields, preferring auraId over id, auraRev over rev and
     * worldId over triggerId. The icon comes from thumbnail, or from data when thumbnail is
     * absent, and both are Base64. A missing ratingPrompt is false. updateTimestamps sets both
     * firstCreated and lastUpdated to now, since both are still 0 here.
     */
    @JsonCreator
    public Aura(@JsonProperty("auraId") final String auraId, @JsonProperty("id") final String id, @JsonProperty("rev") final String rev, @JsonProperty("auraRev") final String auraRev, @JsonProperty("worldId") final String worldId, @JsonProperty("triggerId") final String triggerId, @JsonProperty("name") final String name, @JsonProperty("thumbnail") final String thumbnail, @JsonProperty("data") final String data, @JsonProperty("latitude") final Double latitude, @JsonProperty("longitude") final Double longitude, @JsonProperty("channelId") final String channelId, @JsonProperty("channelName") final String channelName, @JsonProperty("creatorUsername") final String creatorUsername, @JsonProperty("owned") final boolean owned, @JsonProperty("subscribed") final boolean subscribed, @JsonProperty("links") final AuraLink[] links, @JsonProperty("ratingPrompt") final Boolean ratingPrompt) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        this.uuid = ((auraId == null) ? id : auraId);
        this.auraRev = ((auraRev == null) ? rev : auraRev);
        this.worldId = ((worldId == null) ? triggerId : worldId);
        this.name = name;
        if (thumbnail != null) {
            this.iconImage = Base64.decode(thumbnail, Base64.DEFAULT);
        }
        else if (data != null) {
            this.iconImage = Base64.decode(data, Base64.DEFAULT);
        }
        if (latitude != null && longitude != null) {
            this.location = new LatLong(latitude, longitude);
        }
        this.channelId = channelId;
        this.channelName = channelName;
        this.creatorUsername = creatorUsername;
        this.owned = owned;
        this.subscribed = subscribed;
        this.links = links;
        this.ratingPrompt = ((ratingPrompt != null) ? ratingPrompt : false);
        this.updateTimestamps();
    }
    
    /**
     * Must read exactly what writeToParcel wrote, in the same order and array sizes: 7 strings, 4
     * booleans, 5 ints and 3 longs. The first boolean says whether ints 0 and 1 hold the E6
     * coordinates; when it is false they are zeros and location stays null. The icon, links,
     * worldRev, partitionId and the super-channel flag are not in the parcel and come back as null
     * or false.
     */
    public Aura(final Parcel parcel) {
        super();
        this.firstCreated = 0L;
        this.lastUpdated = 0L;
        this.numViews = 0;
        this.lastViewedTime = 0L;
        this.likes = -1;
        this.liked = 0;
        final String[] stringArray = new String[7];
        parcel.readStringArray(stringArray);
        this.uuid = stringArray[0];
        this.auraRev = stringArray[1];
        this.name = stringArray[2];
        this.worldId = stringArray[3];
        this.channelId = stringArray[4];
        this.channelName = stringArray[5];
        this.creatorUsername = stringArray[6];
        final boolean[] booleanArray = new boolean[4];
        parcel.readBooleanArray(booleanArray);
        final boolean hasLocation = booleanArray[0];
        this.owned = booleanArray[1];
        this.subscribed = booleanArray[2];
        this.ratingPrompt = booleanArray[3];
        final int[] intArray = new int[5];
        parcel.readIntArray(intArray);
        this.location = (hasLocation ? new LatLong(intArray[0], intArray[1]) : null);
        this.numViews = intArray[2];
        this.likes = intArray[3];
        this.liked = intArray[4];
        this.iconImage = null;
        final long[] longArray = new long[3];
        parcel.readLongArray(longArray);
        this.firstCreated = longArray[0];
        this.lastUpdated = longArray[1];
        this.lastViewedTime = longArray[2];
        this.links = null;
    }
    
    /**
     * The hash follows equals by using only uuid: a null uuid gives 17, otherwise uuid.hashCode()
     * + 17. Two Aura objects with the same uuid therefore get the same hash.
     */
    @Override
    public int hashCode() {
        int n = (this.uuid == null) ? 0 : this.uuid.hashCode();
        n += 17;
        return n;
    }
    
    /**
     * Equal only to an object of exactly the same class with an equal uuid. A subclass instance
     * never equals a plain Aura, and all other fields are ignored.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equals = false;
        if (o != null) {
            if (o == this) {
                equals = true;
            }
            else if (o.getClass() == this.getClass()) {
                equals = this.uuid.equals(((Aura)o).uuid);
            }
        }
        return equals;
    }
    
    /**
     * Merges changed values: a null argument keeps the current value, so update cannot clear a
     * field. touch set to true refreshes the timestamps through updateTimestamps. ratingPrompt is
     * a Boolean so that null can mean unchanged.
     */
    public final void update(final String auraRev, final LatLong location, final String channelId, final String worldId, final String name, final String creatorUsername, final boolean touch, final Boolean ratingPrompt) {
        if (auraRev != null) {
            this.auraRev = auraRev;
        }
        if (location != null) {
            this.location = location;
        }
        if (channelId != null) {
            this.channelId = channelId;
        }
        if (worldId != null) {
            this.worldId = worldId;
        }
        if (name != null) {
            this.name = name;
        }
        if (creatorUsername != null) {
            this.creatorUsername = creatorUsername;
        }
        if (touch) {
            this.updateTimestamps();
        }
        if (ratingPrompt != null) {
            this.ratingPrompt = ratingPrompt;
        }
    }
    
    /**
     * For example, on a fresh aura with firstCreated 0, a call at time T sets both fields to T. A
     * later call at T+5000 leaves firstCreated at T and sets lastUpdated to T+5000.
     */
    private void updateTimestamps() {
        final long time = new Date().getTime();
        if (this.firstCreated == 0L) {
            this.firstCreated = time;
        }
        this.lastUpdated = time;
    }
    
    public final String getUuid() {
        return this.uuid;
    }
    
    public final String getAuraRev() {
        return this.auraRev;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getWorldId() {
        return this.worldId;
    }
    
    public final boolean isOwned() {
        return this.owned;
    }
    
    public final String getChannelId() {
        return this.channelId;
    }
    
    public final AuraLink[] getLinks() {
        return this.links;
    }
    
    public final int getLikes() {
        return this.likes;
    }
    
    public final void setLikes(final int likes) {
        this.likes = likes;
    }
    
    public void setLiked(final boolean liked) {
        this.liked = (liked ? 1 : 0);
    }
    
    public final boolean isSubscribed() {
        return this.subscribed;
    }
    
    public final boolean isRatingPrompt() {
        return this.ratingPrompt;
    }
    
    public void setSubscription(final boolean subscribed) {
        this.subscribed = subscribed;
    }
    
    public final LatLong getLocation() {
        return this.location;
    }
    
    public final String getChannelName() {
        return this.channelName;
    }
    
    public void setChannelName(final String channelName) {
        this.channelName = channelName;
    }
    
    public final String getCreatorUsername() {
        return this.creatorUsername;
    }
    
    /**
     * Returns null when there are no icon bytes or when decoding runs out of memory.
     */
    private Bitmap decodeIcon() {
        final Bitmap bitmap = null;
        Bitmap decodeByteArray = null;
        if (this.iconImage != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            try {
                decodeByteArray = BitmapFactory.decodeByteArray(this.iconImage, 0, this.iconImage.length, options);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                decodeByteArray = bitmap;
            }
        }
        return decodeByteArray;
    }
    
    /**
     * Also catches an OutOfMemoryError from scaling and returns null. The icon is decoded again on
     * every call, since no Bitmap is kept.
     */
    public final Bitmap getScaledIcon(final int width, final int height) {
        Bitmap scaled = null;
        try {
            scaled = BitmapResizer.scale(this.decodeIcon(), width, height);
        }
        catch (OutOfMemoryError outOfMemoryError) {}
        return scaled;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * The write order must mirror Aura(Parcel): strings, then booleans, ints and longs.
     * Coordinates go as E6 integers. When location is null they are written as 0,0 with
     * hasLocation false, so the reader can tell a missing location from a real one at 0,0.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeStringArray(new String[] { this.uuid, this.auraRev, this.name, this.worldId, this.channelId, this.channelName, this.creatorUsername });
        final boolean hasLocation = this.location != null;
        parcel.writeBooleanArray(new boolean[] { hasLocation, this.owned, this.subscribed, this.ratingPrompt });
        parcel.writeIntArray(new int[] { hasLocation ? this.location.getLatitudeE6() : 0, hasLocation ? this.location.getLongitudeE6() : 0, this.numViews, this.likes, this.liked });
        parcel.writeLongArray(new long[] { this.firstCreated, this.lastUpdated, this.lastViewedTime });
    }
    
    @Override
    public final String getTableName() {
        return "auras";
    }
    
    /**
     * toContentValues leaves out auraId; this adds it under the primary key name for writes that
     * need the id as well.
     */
    @Override
    public final ContentValues toContentValuesWithId() {
        final ContentValues values = this.toContentValues();
        values.put("auraId", this.uuid);
        return values;
    }
    
    /**
     * Null strings are written as explicit SQL NULL through putNullable, so stored values are
     * cleared rather than left as they were. Booleans become 1 or 0. channelName, subscription,
     * likes and liked are not part of these values.
     */
    @Override
    public final ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("revId", this.auraRev);
        putNullable(contentValues, "channelId", this.channelId);
        putNullable(contentValues, "worldId", this.worldId);
        putNullable(contentValues, "worldRev", this.worldRev);
        if (this.location != null) {
            final Double value = this.location.getLatitude();
            contentValues.put("latitude", value);
            final Double value2 = this.location.getLongitude();
            contentValues.put("longitude", value2);
        }
        else {
            contentValues.putNull("latitude");
            contentValues.putNull("longitude");
        }
        putNullable(contentValues, "name", this.name);
        putNullable(contentValues, "creatorUsername", this.creatorUsername);
        final Integer value3 = this.isSuperChannel ? 1 : 0;
        contentValues.put("superChannel", value3);
        final Long value4 = this.firstCreated;
        contentValues.put("firstCreatedTime", value4);
        final Long value5 = this.lastUpdated;
        contentValues.put("lastUpdatedTime", value5);
        final Integer value6 = this.numViews;
        contentValues.put("numViews", value6);
        final Long value7 = this.lastViewedTime;
        contentValues.put("lastViewedTime", value7);
        final Integer value8 = this.ratingPrompt ? 1 : 0;
        contentValues.put("ratingPrompt", value8);
        return contentValues;
    }
    
    private static void putNullable(final ContentValues contentValues, final String key, final String value) {
        if (value != null) {
            contentValues.put(key, value);
        }
        else {
            contentValues.putNull(key);
        }
    }
    
    @Override
    public final String getPrimaryKeyName() {
        return "auraId";
    }
    
    @Override
    public final String getPrimaryKeyValue() {
        return this.uuid;
    }
    
    static {
        // CREATOR is the Parcelable factory that Android looks up on the class; it rebuilds each
        // Aura through the Parcel constructor.
        DB_AURA_REQUIRED_FIELDS = Collections.unmodifiableList(Arrays.asList("auraId", "revId", "latitude", "longitude", "channelId", "worldId", "worldRev", "name", "creatorUsername", "superChannel", "firstCreatedTime", "lastUpdatedTime", "numViews", "lastViewedTime", "likes", "liked", "ratingPrompt"));
        CREATOR = new Parcelable.Creator<Aura>() {
            @Override
            public Aura createFromParcel(final Parcel parcel) {
                return new Aura(parcel);
            }
            
            @Override
            public Aura[] newArray(final int size) {
                return new Aura[size];
            }
        };
    }
}
