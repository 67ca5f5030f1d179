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
import java.util.List;

/**
 * Class representing a channel.
 * <p>
 * Channels are used to group auras into collections. Channels can be subscribed or unsubscribed.
 * </p>
 * <p>
 * Each channel has an id to uniquely identify it as well as a name and icon. Channels also have a revision, a privacy
 * setting, a subscribed flag, an aura count, like counts, creation and update times, and the id and username of the
 * channel's creator.
 * </p>
 */
public class Channel extends ApiResponse implements Parcelable, Databaseable {

	/** Required by the Android framework */
    public static final Parcelable.Creator<Channel> CREATOR = new ChannelCreator();
    
    /**
     * Column names for the channels table. The Cursor constructor reads each of them, and
     * getContentValues writes them.
     */
    public final static String UUID_DB_KEY = "channelId";
    public final static String REV_DB_KEY = "revId";
    public final static String CHANNEL_NAME_BD_KEY = "name";
    public final static String DESCRIPTION_DB_KEY = "description";
    public final static String ICON_DB_KEY = "iconImageData";
    public final static String LATITUDE_DB_KEY = "latitude";
    public final static String LONGITUDE_DB_KEY = "longitude";
    public final static String PRIVACY_DB_KEY = "privacy";
    public final static String SUBSCRIBED_DB_KEY = "isSubscribed";
    public final static String AURA_COUNT_DB_KEY = "auraCount";
    public final static String CREATOR_DB_KEY = "creatorUid";
    public final static String OWNER_USERNAME_DB_KEY = "creatorName";
    public final static String DEFAULT_CHANNEL_DB_KEY = "isDefaultChannel";
    public final static String A2_DEFAULT_CHANNEL_DB_KEY = "isA2DefaultChannel";
    public final static String CHANNEL_LIKES_DB_KEY = "likes";
    public final static String CHANNEL_LIKE_DB_KEY = "liked";
    public final static String CREATE_TIME_DB_KEY = "creationTime";
    public final static String UPDATE_TIME_DB_KEY = "updateTime";
    
    /**
     * subscribed is stored as the text "1" or "0", not as an integer like the default flags.
     */
    public final static String SUBSCRIBED_TRUE_VALUE = "1";
    public final static String SUBSCRIBED_FALSE_VALUE = "0";

	/**
	 * Lists every column the Cursor constructor reads. A cursor that lacks one gives column index
	 * -1 there.
	 */
	public static final List<String> CONSTRUCTOR_REQUIRED_FIELDS = 
			Collections.unmodifiableList(Arrays.asList(new String[] {
					UUID_DB_KEY, REV_DB_KEY, CHANNEL_NAME_BD_KEY,
					DESCRIPTION_DB_KEY, ICON_DB_KEY, LATITUDE_DB_KEY,
					LONGITUDE_DB_KEY, PRIVACY_DB_KEY, SUBSCRIBED_DB_KEY,
					AURA_COUNT_DB_KEY, CREATOR_DB_KEY, OWNER_USERNAME_DB_KEY,
					DEFAULT_CHANNEL_DB_KEY, A2_DEFAULT_CHANNEL_DB_KEY, 
					CHANNEL_LIKES_DB_KEY, CHANNEL_LIKE_DB_KEY, CREATE_TIME_DB_KEY, UPDATE_TIME_DB_KEY
		}));

	/** See {@link com.rentatix.rentatix.Channel} */
    private boolean subscribed = false;
    
    /** See {@link com.rentatix.rentatix.Channel} */
    private final String channelId;
    /** See {@link com.rentatix.rentatix.Channel} */
    private String revision;
    /** See {@link com.rentatix.rentatix.Channel} */
    private String name;
	/** See {@link com.rentatix.rentatix.Channel} */
    private String description;
	/** See {@link com.rentatix.rentatix.Channel} */
    private byte[] iconImageData;
	/** See {@link com.rentatix.rentatix.Channel} */
    private ChannelPrivacy privacy;
	/** See {@link com.rentatix.rentatix.Channel} */
    private String creatorId;
	/** See {@link com.rentatix.rentatix.Channel} */
    private String ownerUsername;
	/** See {@link com.rentatix.rentatix.Channel} */
    private final boolean defaultChannel;
    /** See {@link com.rentatix.rentatix.Channel} */
    private boolean a2DefaultChannel;
	/** See {@link com.rentatix.rentatix.Channel} */
    private int auraCount = -1;
	/** See {@link com.rentatix.rentatix.Channel} */
    private LatLong location;
    /** See {@link com.rentatix.rentatix.Channel} */
    private int likes = -1;
    /** See {@link com.rentatix.rentatix.Channel} */
    private int liked = 0;
    /** See {@link com.rentatix.rentatix.Channel} */
    private int creationTime;
    /** See {@link com.rentatix.rentatix.Channel} */
    private int updateTime;

    /**
     * Instantiates a channel with a given ID and revision and with all other members set to
     * {@code null} or the default equivalent.
     *
     * @param channelId the channel's UUID
     * @param revision the current revision of the channel
     */
    public Channel(final String channelId, final String revision) {
        // auraCount and likes keep their initial -1 (unset), and privacy stays null until it is
        // set.
        this.channelId = channelId;
        this.revision = revision;
        name = null;
        description = null;
        iconImageData = null;
        privacy = null;
        subscribed = false;
        creatorId = null;
        ownerUsername = null;
        location = null;
        defaultChannel = false;
        a2DefaultChannel = false;
        creationTime = 0;
        updateTime = 0;
    }

    /**
     * Instantiates a channel with the given id, revision, name, encoded image bitmap, and owner username. This
     * channel is not marked as the default channel.
     * <p/>
     * The image is Base64-decoded here. See {@link Base64#decode(String, int)} for details.
     *
     * @param id                    The channel's UUID
     * @param revision              The current revision of the channel
     * @param name                  The name of the channel
     * @param encodedImageBitmap    The icon for the channel, as a base-64 encoded bitmap
     * @param ownerUsername         The channel owner's username
     */
    public Channel(final String id, final String revision, final String name, 
    		final String encodedImageBitmap, final String ownerUsername) {
        // Fields not assigned here keep their defaults: privacy is null, auraCount and likes are
        // -1, and both times are 0.
        this.channelId = id;
        this.revision = revision;
        this.name = name;
        // Decoded with Base64.DEFAULT. A malformed string makes this constructor throw
        // IllegalArgumentException.
        iconImageData = encodedImageBitmap != null ? Base64.decode(encodedImageBitmap, Base64.DEFAULT) : null;
        this.ownerUsername = ownerUsername;
        this.defaultChannel = false;
    }
    
    /**
     * Instantiates a channel with the given id, revision, name, description, privacy as a string, owner id, default
     * flag and times. All other members will be set to {@code null} or their default equivalents.
     *
     * @param id the channel's UUID
     * @param revision the current revision of the channel
     * @param name the name of the channel
     * @param description the channel description
     * @param privacy the channel's privacy, as a string (see {@link com.rentatix.rentatix.ChannelPrivacy#fromName(String)})
     * @param ownerId the id of the channel's owner - may be {@code null}
     * @param defaultChannel the A2 default channel flag - may be {@code null}
     * @param creationTime the creation time
     * @param updateTime the update time
     */
    @JsonCreator
    public Channel(@JsonProperty("id") final String id,
    		@JsonProperty("rev") final String revision, 
    		@JsonProperty("name") final String name,
            @JsonProperty("description") final String description, 
            @JsonProperty("privacy") final String privacy,
            @JsonProperty("ownerId") final String ownerId, 
            @JsonProperty("isDefault") final Boolean defaultChannel,
			@JsonProperty("creationTime") final Integer creationTime,
            @JsonProperty("updateTime") final Integer updateTime) {
        channelId = id;
        this.revision = revision;
        this.name = name;
        this.description = description;
        // Privacy is looked up from its name string.
        this.privacy = ChannelPrivacy.fromName(privacy);
        creatorId = ownerId;
        // The JSON "isDefault" value fills the A2 default flag, and a null counts as false.
        a2DefaultChannel = (defaultChannel != null) ? defaultChannel : false;
        // creationTime and updateTime are unboxed, so both must be present in the JSON. A missing
        // one throws NullPointerException.
        this.creationTime = creationTime;
        this.updateTime = updateTime;
        iconImageData = null;
        location = null;
        subscribed = false;
        // defaultChannel is always false for a channel built from JSON.
        this.defaultChannel = false;
    }

    /**
     * Instantiates a channel from the given cursor using the field keys in this class.
     *
     * @param cursor the cursor to instantiate the channel from
     */
    public Channel(final Cursor cursor) {
        // Every column in CONSTRUCTOR_REQUIRED_FIELDS must be in the cursor's projection.
        channelId = cursor.getString(cursor.getColumnIndex(UUID_DB_KEY));
        revision = cursor.getString(cursor.getColumnIndex(REV_DB_KEY));
        name = cursor.getString(cursor.getColumnIndex(CHANNEL_NAME_BD_KEY));
        description = cursor.getString(cursor.getColumnIndex(DESCRIPTION_DB_KEY));
        iconImageData = cursor.getBlob(cursor.getColumnIndex(ICON_DB_KEY));
        // Privacy is stored as its integer code, the same form toContentValues writes.
        privacy = ChannelPrivacy.fromCode(cursor.getInt(cursor.getColumnIndex(PRIVACY_DB_KEY)));
        // Only an exact match with SUBSCRIBED_TRUE_VALUE counts. A null or any other value reads
        // as not subscribed.
        subscribed = SUBSCRIBED_TRUE_VALUE.equals(cursor.getString(cursor.getColumnIndex(SUBSCRIBED_DB_KEY)));
        auraCount = cursor.getInt(cursor.getColumnIndex(AURA_COUNT_DB_KEY));
        creatorId = cursor.getString(cursor.getColumnIndex(CREATOR_DB_KEY));
        ownerUsername = cursor.getString(cursor.getColumnIndex(OWNER_USERNAME_DB_KEY));
        likes = cursor.getInt(cursor.getColumnIndex(CHANNEL_LIKES_DB_KEY));
        liked = cursor.getInt(cursor.getColumnIndex(CHANNEL_LIKE_DB_KEY));
        // A location is built only when both latitude and longitude are non-null. One coordinate
        // alone gives no location.
        if (!cursor.isNull(cursor.getColumnIndex(LATITUDE_DB_KEY))
                && !cursor.isNull(cursor.getColumnIndex(LONGITUDE_DB_KEY))) {
            final double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE_DB_KEY));
            final double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE_DB_KEY));
            location = new LatLong(latitude, longitude);
        } else {
            location = null;
        }
        // Only the value 1 counts as true. Both default flags are stored as integers.
        defaultChannel = cursor.getInt(cursor.getColumnIndex(DEFAULT_CHANNEL_DB_KEY)) == 1;
        a2DefaultChannel = cursor.getInt(cursor.getColumnIndex(A2_DEFAULT_CHANNEL_DB_KEY)) == 1;
        creationTime = cursor.getInt(cursor.getColumnIndex(CREATE_TIME_DB_KEY));
        updateTime = cursor.getInt(cursor.getColumnIndex(UPDATE_TIME_DB_KEY));
    }

    /**
     * Instantiates a channel from a parcel written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param parcel the parcel to instantiate the channel from
     */
    public Channel(final Parcel parcel) {
        // The read order and array sizes must match writeToParcel exactly: six strings, four
        // booleans, nine ints, then the icon bytes.
        final String[] strings = new String[6];
        parcel.readStringArray(strings);
        channelId = strings[0];
        revision = strings[1];
        name = strings[2];
        description = strings[3];
        ownerUsername = strings[4];
        creatorId = strings[5];
        
        final boolean[] booleans = new boolean[4];
        parcel.readBooleanArray(booleans);
        subscribed = booleans[0];
        defaultChannel = booleans[1];
        // booleans[2] only says whether ints[3] and ints[4] hold coordinates.
        final boolean hasLatLng = booleans[2];
        a2DefaultChannel = booleans[3];
        
        final int[] ints = new int[9];
        parcel.readIntArray(ints);
        auraCount = ints[0];
        privacy = ChannelPrivacy.fromCode(ints[1]);
        final int imageLength = ints[2];
        // The coordinates arrive as the integers that writeToParcel took from getLatitudeE6 and
        // getLongitudeE6.
        location = hasLatLng ? new LatLong(ints[3], ints[4]) : null;
        likes = ints[5];
        liked = ints[6];
        creationTime = ints[7];
        updateTime = ints[8];
        
        // The byte array follows only when the written length was positive. A length of 0 means no
        // icon.
        if (imageLength > 0) {
            iconImageData = new byte[imageLength];
            parcel.readByteArray(iconImageData);
        } else {
            iconImageData = null;
        }
    }

    /**
     * Returns the hash code for this channel instance. This method uses the UUIDs associated with channels to produce a
     * hash code. Two instances of {@link com.rentatix.rentatix.Channel} with the same UUID will receive the same
     * hash code.
     *
     * @return the channel's hash code
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses channelId alone to match equals, so different revisions of one channel hash alike.
        result = prime * result + ((channelId == null) ? 0 : channelId.hashCode());
        return result;
    }

    /**
     * Returns true if {@code obj} is an instance of {@link com.rentatix.rentatix.Channel} that represents the same UUID
     * as
     * this channel.
     *
     * @return true if {@code obj} represents the same UUID.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if ( obj != null ) {
            if ( obj == this ) { 
                result = true;
            } else if (obj.getClass() == this.getClass()) {
                Channel other = (Channel)obj;
                // Equality is by channelId alone. Revision, name and counts are ignored.
                result = channelId.equals(other.channelId);
            }
        }
        return result;
    }

    /**
     * Updates the channel fields with the given values. If any parameters are {@code null}, the corresponding fields
     * will
     * not be changed.
     *
     * @param newRevisionNumber the new revision number
     * @param newName the new name
     * @param newDescription the new description
     * @param newIconImageData the new icon image data
     * @param newSubscribed the new subscribed flag
     * @param newPrivacy the new privacy setting
     * @param newAuraCount the new aura count
     * @param newCreatorId the new creator id
     * @param newLastContentTime the new creation time
     * @param newUpdateTime the new update time
     */
    public final void update(
    		final String newRevisionNumber,  
    		final String newName, final String newDescription,
    		final byte[] newIconImageData, final Boolean newSubscribed, 
    		final ChannelPrivacy newPrivacy, final Integer newAuraCount, 
    		final String newCreatorId, final Integer newLastContentTime, 
            final Integer newUpdateTime) {
        // Each null argument keeps the current value, so update can never clear a field.
        if ( newRevisionNumber != null ) {
            revision = newRevisionNumber;
        }
        if ( newName != null ) {
            name = newName;
        }
        if ( newDescription != null ) {
            description = newDescription;
        }
        if ( newIconImageData != null ) {
            iconImageData = newIconImageData;
        }
        if ( newSubscribed != null ) {
            subscribed = newSubscribed;
        }
        if ( newPrivacy != null ) {
            privacy = newPrivacy;
        }
        if (newAuraCount != null) {
            auraCount = newAuraCount;
        }
        if (newCreatorId != null) {
            creatorId = newCreatorId;
        }
        // newLastContentTime sets creationTime.
        if (newLastContentTime != null) {
            creationTime = newLastContentTime;
        }
        if (newUpdateTime != null) {
            updateTime = newUpdateTime;
        }
    }

    /**
     * Updates the channel's fields with members from another channel. The following fields are updated: icon image
     * data,
     * revision number, name, description, location, privacy, aura count, creator id, creator username, likes, liked,
     * A2 default flag, creation and update time. If any member or parameter is {@code null}, the corresponding field
     * will not be changed (except in the case of privacy; if {@code other} has privacy set to {@code null}, the channel
     * privacy will now be {@code null} as well).
     *
     * @param other the channel to update from
     */
    public final void updateFrom(final Channel other) {
        // A null field in other keeps this channel's value. subscribed, defaultChannel and
        // channelId are never copied.
        if ( other.iconImageData != null ) {
            iconImageData = other.iconImageData;
        }
        if ( other.revision != null ) {
            revision = other.revision;
        }
        if ( other.name != null ) {
            name = other.name;
        }
        if ( other.description != null ) {
            description = other.description;
        }
        if ( other.location != null ) {
            location = other.location;
        }
        // privacy, auraCount, likes and liked are copied without a check, including a null privacy
        // and -1 counts.
        privacy = other.privacy;
        auraCount = other.auraCount;
        if ( other.creatorId != null ) {
            creatorId = other.creatorId;
        }
        if (other.ownerUsername != null) {
            ownerUsername = other.ownerUsername;
        }
        likes = other.likes;
        liked = other.liked;

        // The A2 flag can only be turned on here, never off.
        if (other.a2DefaultChannel) {
            a2DefaultChannel = true;
        }

        // A time of 0 in other counts as unset and keeps the current time.
        if (other.creationTime != 0) {
            creationTime = other.creationTime;
        }

        if (other.updateTime != 0) {
            updateTime = other.updateTime;
        }
    }

    /**
     * Sets this channel's raw icon bytes directly.
     *
     * @param iconImageData a byte array to set as the channel icon's raw data
     */
    public void setIconImage(byte[] iconImageData) {
        this.iconImageData = iconImageData;
    }

    /**
     * Returns the channel's raw icon image data.
     *
     * @return the icon image data
     */
    public final byte[] getIconImageData() {
        return iconImageData;
    }

    /**
     * Decodes the channel's icon image data into a bitmap.
     *
     * @return the decoded bitmap, or {@code null}
     */
    private Bitmap decodeIcon() {
        Bitmap result = null;
        if (iconImageData != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            try {
                // An OutOfMemoryError during decoding is swallowed and leaves null.
                // decodeByteArray also returns null for bytes it cannot decode.
                result = BitmapFactory.decodeByteArray(iconImageData, 0, iconImageData.length, options);
            } catch (OutOfMemoryError e) {
                
            }
        }
        return result;
    }

    /**
     * Returns the channel's icon scaled to the given dimensions.
     *
     * @param width the desired width
     * @param height the desired height
     * @return the scaled bitmap, as defined by {@link com.rentatix.rentatix.ui.BitmapResizer#scale(android.graphics.Bitmap, int,
     * int)}, or {@code null}
     */
    public final Bitmap getScaledIcon(final int width, final int height) {
        Bitmap result = null;
        try {
            // decodeIcon may pass null to scale. An OutOfMemoryError while scaling also gives
            // null.
            result = BitmapResizer.scale(decodeIcon(), width, height);
        } catch (OutOfMemoryError e) {
            
        }
        return result;
    }

    /** Returns the channel's name. */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

    /**
     * Gets the channelId
     * 
     * @return the string representing the id
     * 
     */
    public final String getChannelId() {
        return channelId;
    }

    /**
     * Gets the channel's revision
     * 
     * @return the string representing the revision
     * 
     */
    public final String getRevision() {
        return revision;
    }

    /**
     * Gets the channel's location
     * 
     * @return the {@link LatLong} latitude and longitude
     */
    public final LatLong getLocation() {
        return location;
    }

    /**
     * Gets the like count
     * 
     * @return the number of likes
     */
    public final int getLikes() {
        return likes;
    }

    public void setLikes(final int likes) {
        this.likes = likes;
    }

    /**
     * Gets the liked state
     * 
     * @return true if liked
     */
    public final boolean isLiked() {
        // liked is kept as an int, 1 for liked and 0 otherwise, the same form written to its
        // column.
        return liked == 1;
    }   

    /**
     * Returns the table name for channels.
     *
     * @return {@code channels}
     */
    @Override
    public final String getTableName() {
        return "channels";
    }

    /**
     * Returns the values contained here as a ContentValues object, including the channel ID and default status flag.
     *
     * @return the ContentValues object to save
     */
    @Override
    public final ContentValues toContentValuesWithId() {
    	
    	// Adds the key and the default flag on top of the keyless values.
    	final ContentValues cv = toContentValues();
    	cv.put(UUID_DB_KEY, channelId);
        cv.put(DEFAULT_CHANNEL_DB_KEY, defaultChannel ? 1 : 0);
        return cv;
    }
    
    /**
     * The values contained here as a ContentValues object, <b>NOT</b> including the channel ID and default status flag.
     *
     * @return the ContentValues object to save
     */
    @Override
    public final ContentValues toContentValues() {
    	
    	// Columns left out of a ContentValues are not touched on update, so writing these values
    	// leaves the id and the default flag as they are.
    	final ContentValues cv = new ContentValues();

        // skip null or empty values
        if ((revision != null) && !"".equals(revision)) {
            cv.put(REV_DB_KEY, revision);
        }
        if ((name != null) && !"".equals(name)) {
            cv.put(CHANNEL_NAME_BD_KEY, name);
        }
        if ((description != null) && !"".equals(description)) {
            cv.put(DESCRIPTION_DB_KEY, description);
        }
        if (iconImageData != null) {
            cv.put(ICON_DB_KEY, iconImageData);
        }
        if (location != null) {
            cv.put(LATITUDE_DB_KEY, location.getLatitude());
            cv.put(LONGITUDE_DB_KEY, location.getLongitude());
        }
        
        // privacy must be non-null here, because getCode() is called without a check.
        cv.put(PRIVACY_DB_KEY, privacy.getCode());
        cv.put(SUBSCRIBED_DB_KEY, subscribed ? SUBSCRIBED_TRUE_VALUE : SUBSCRIBED_FALSE_VALUE);
        cv.put(AURA_COUNT_DB_KEY, auraCount);
        // creatorId is written even when it is null.
        cv.put(CREATOR_DB_KEY, creatorId);

        if ((ownerUsername != null) && !"".equals(ownerUsername)) {
            cv.put(OWNER_USERNAME_DB_KEY, ownerUsername);
        }
        
        cv.put(CHANNEL_LIKES_DB_KEY, likes);
        cv.put(CHANNEL_LIKE_DB_KEY, liked);
        // The A2 flag is written only when true, so these values never reset a stored 1.
        if (a2DefaultChannel) {
            cv.put(A2_DEFAULT_CHANNEL_DB_KEY, 1);
        }
        cv.put(CREATE_TIME_DB_KEY, creationTime);
        cv.put(UPDATE_TIME_DB_KEY, updateTime);
        return cv;
    }
    
    /**
     * Returns the unique key UUID.
     *
     * @return the id key
     */
    @Override
    public final String getPrimaryKeyName() {
        return UUID_DB_KEY;
    }

    /**
     * Returns the unique key value.
     *
     * @return the id
     */
    @Override
    public final String getPrimaryKeyValue() {
        return channelId;
    }

    /**
     * Gets the name associated with the channel.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets the description of the channel.
     *
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Gets the subscribed status of the channel.
     *
     * @return true if the user is subscribed to the channel
     */
    public final boolean isSubscribed() {
        return subscribed;
    }

    /** Switches the subscribed state to true. */
	public final void subscribe() {
		subscribed = true;
	}

    /** Switches the subscribed state to false. */
	public final void unsubscribe() {
		subscribed = false;
	}

    /**
     * Gets default channel status.
     *
     * @return true if this is the default channel
     */
    public final boolean isDefaultChannel() {
        return defaultChannel;
    }

    /**
     * Gets the A2 default flag
     * @return true if this is an A2 default channel
     */
    public final boolean isA2DefaultChannel() {
        return a2DefaultChannel;
    }

    /**
     * Gets the privacy setting of the channel.
     *
     * @return the privacy setting
     */
    public final ChannelPrivacy getPrivacy() {
        return privacy;
    }

    /**
     * Changes the privacy setting of the channel.
     *
     * @param privacy the privacy setting
     */
    public void setPrivacy(final ChannelPrivacy privacy) {
        this.privacy = privacy;
    }

    /**
     * Changes the revision of the channel.
     *
     * @param revision the new revision number
     */
	public void setRevision(final String revision) {
		this.revision = revision;
	}

    /**
     * Returns the aura count associated with this channel, -1 if it has not been set
     * @return the aura count
     */
    public final int getAuraCount() {
        return auraCount;
    }

    /**
     * Increment the aura count
     */
    public final void incrementAuraCount() {
        auraCount += 1;
    }

    /**
     * Set the like count
     *
     * @param likeCount new like count
     */
    public final void setLikeCount(final int likeCount) {
        likes = likeCount;
    }

    /**
     * Set the liked state
     *
     * @param liked true if liked, otherwise false
     */
    public void setLiked(final boolean liked) {
        this.liked = (liked ? 1 : 0);
    }
    
    /**
     * Sets the auraCount associated with this channel
     * @param auraCount the value for the number of auras
     */
    public void setAuraCount(int auraCount) {
    	this.auraCount = auraCount;
    }

    /**
     * Gets the user id of the channel's creator.
     *
     * @return the id of the creator
     */
    public final String getCreatorId() {
        return creatorId;
    }

    /**
     * Gets the username of the channel's owner.
     *
     * @return the username
     */
    public final String getOwnerUsername() {
        return ownerUsername;
    }
    
    /**
     * Changes the channel's creator id.
     *
     * @param creatorId the new creator id
     */
    public void setCreatorId(final String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Changes the owner's username.
     *
     * @param ownerUsername the new name
     */
    public void setOwnerUsername(final String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    /**
     * Returns a short text describing the distance to the channel, or an empty string.
     *
     * @return the distance text
     */
    public final String getDistanceText() {
    	String text = "";
    	
    	// An auraCount of 0 gives empty text, while -1 (unset) still shows a distance.
    	if (location != null && auraCount != 0) {
        	
	        // The distance is in metres, and a negative value means it is unknown.
	        double distance = DataManager.getInstance().getLocationTracker().distanceTo(location);
		        
	        final StringBuilder sb = new StringBuilder();
	        
	        if (distance < 0.0) {
		        // a negative distance means no distance is known, display empty string
	        	text = "";
	        } else {
	        	// Examples: 7 gives "<10m", 57.4 gives "57m", 456 gives "0.5km", 2499 gives "2km",
	        	// and 150000 gives ">100km".
	        	if ( distance < 10) {
	        		sb.append("<10m");
	        	} else if ( distance > 100000 ) {
	        		sb.append(">100km");
	        	} else {
	        		if ( distance < 100 ) {
	        			sb.append(Math.round(distance)).append("m");
	        		} else if (distance < 1000) {
	        			// One decimal place: 456 * 10 / 1000 = 4.56, which rounds to 5, and
	        			// dividing by 10.0 gives 0.5.
	        			sb.append(Math.round(distance*10/1000)/10.0).append("km");
	        		} else {
	        			// Math.round returns a long, so there is no decimal point: 2499 / 1000 =
	        			// 2.499, which rounds to 2.
	        			sb.append(Math.round(distance/1000)).append("km");
	        		}	
	        	}
	        	
	        	// A single aura reads "away". More auras, or an unset count of -1, read "to
	        	// nearest".
	        	if(auraCount == 1) {
	        		sb.append(" away");
	        	} else {
	        		sb.append(" to nearest");
	        	}
	        	
	        	text = sb.toString();
	        }
	        
    	}
    	
        return text;
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable instance's marshaled representation.
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Flattens this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // strings
        dest.writeStringArray(new String[] { channelId, revision, name, description, ownerUsername, creatorId });
        // bools
        final boolean hasLatLng = location != null;
        // The hasLatLng flag at index 2 tells the reader whether the two coordinate ints are real
        // values.
        dest.writeBooleanArray(new boolean[] { subscribed, defaultChannel, hasLatLng, a2DefaultChannel });
        // ints: aura count, privacy (-1, which no privacy has, when null), image data length, (lat, lng when
        // there's a value), likes, liked, times
        dest.writeIntArray(new int[] {
                auraCount,
                (privacy == null ? -1 : privacy.getCode()),
                (iconImageData == null ? 0 : iconImageData.length),
                (hasLatLng ? location.getLatitudeE6() : 0),
                (hasLatLng ? location.getLongitudeE6() : 0), likes, liked, creationTime, updateTime });
        // The bytes follow only when an icon exists. The length at ints[2] tells the reader
        // whether to read them.
        if (iconImageData != null) {
            dest.writeByteArray(iconImageData);
        }
    }

}
