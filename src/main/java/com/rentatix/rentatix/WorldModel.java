/*
 * Holds a world model: its id, revision, signature, decoded serialized data, optional thumbnail,
 * location and heading. Jackson builds it from an API response, decoding the base64 fields and
 * reducing a Heading to a float. The other constructors chain down to the four-argument one, which
 * sets only id, revision, signature and data. The copy constructor keeps those identity fields but
 * drops data, thumbnail, location and heading.
 */
package com.rentatix.rentatix;

import android.util.Base64;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WorldModel extends ApiResponse
{
    @JsonCreator
    public WorldModel(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("id") String id,
            @JsonProperty("rev") String rev,
            @JsonProperty("signature") String sig,
            @JsonProperty("modeldata") String wmdb64,
            @JsonProperty("data") String wmd2b64,
            @JsonProperty("thumbnail") String thumnail64,
            @JsonProperty("lat") Double latitude,
            @JsonProperty("long") Double longitude,
            @JsonProperty("heading") Heading heading)
    {
            // uuid takes precedence over id, and if both are missing worldId is null.
            this.worldId = (uuid == null ? id : uuid);
            this.revisionId = rev;
            this.dataSignature = sig;
            // modeldata takes precedence over data. If neither is
            // present, serialization stays null.
            this.serialization = wmdb64 != null ? Base64.decode(wmdb64, Base64.DEFAULT) : (wmd2b64 != null ? Base64.decode(wmd2b64, Base64.DEFAULT) : null);
            if (thumnail64 != null)
            {
                // Base64.decode throws IllegalArgumentException on malformed input, which aborts
                // construction.
                this.thumbnail = Base64.decode(thumnail64, Base64.DEFAULT);
            }

            // Both coordinates are needed. If either is missing the location stays null, and
            // toString prints anywhere.
            if(latitude != null && longitude != null)
                this.location = new LatLong(latitude, longitude);

            if (heading != null)
            {
                this.hasHeading = true;
                // The heading, already brought into the range 0 to below 360 by Heading, is
                // narrowed to float.
                this.heading = (float)heading.heading;
            }
    }

    public WorldModel(String uuid, String rev, String sig, byte[] wmdBlob)
    {
            this.worldId = uuid;
            this.revisionId = rev;
            this.dataSignature = sig;
            this.serialization = wmdBlob;
            this.hasHeading = false;
    }

    public WorldModel(String uuid, String rev)
    {
            // The signature becomes an empty string rather than null, and the data stays null.
            this(uuid, rev, "", null);
    }

    public WorldModel(final WorldModel copy)
    {
            this(copy.worldId, copy.revisionId, copy.dataSignature, null);
    }

    public WorldModel(String uuid, String rev, String sig, byte[] wmdBlob, byte[] thumbnail, LatLong loc)
    {
            this(uuid, rev, sig, wmdBlob);
            this.location = loc;
            this.thumbnail = thumbnail;
    }

    public WorldModel(String uuid, String rev, String sig, byte[] wmdBlob, byte[] thumbnail, LatLong loc, float heading)
    {
            this(uuid, rev, sig, wmdBlob, thumbnail, loc);
            // hasHeading is what tells a real heading of 0 apart from the default 0f.
            this.hasHeading = true;
            this.heading = heading;
    }

    public final String getWorldId()
    {
            return worldId;
    }

    public final String getRevisionId()
    {
            return revisionId;
    }

    public void setModelData(byte[] data)
    {
            serialization = data;
    }

    @Override
    public String toString()
    {
            return worldId + " at " + (location == null ? "anywhere" : location);
    }

    private String worldId;

    private String revisionId;

    private String dataSignature;

    private byte[] serialization;

    private byte[] thumbnail = null;

    private LatLong location;

    private boolean hasHeading = false;

    private float heading = 0f;
}
