/*
 * Holds one augmentation of a world: its ids, media URLs, type, channel flags and the link data
 * kept by the AuraLink base. Jackson builds it through the annotated constructor, which converts
 * the string type and layer, defaults a missing loop to true, group to "0" and asset id to "", and
 * hands everything to the full constructor. A short constructor does the same with fixed defaults.
 * The full constructor settles partition, weight and placeholder URL before storing them. The
 * nested CTA classes pair a trigger with an event, and a "random" event expands its JSON value
 * into sub-events, with any parse error becoming an InstantiationException.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Augmentation extends AuraLink {
    private final String worldId;
    private final String creatorUsername;
    private final String partitionId;
    private final int weight;
    private String revisionId;
    private final String augRevId;
    private final String name;
    private final String channel;
    private String augDataUrl;
    private final String augDataStreamingUrl;
    private final AugmentationType type;
    private boolean isSuperChannel = false;
    private boolean noPreload = false;
    private boolean doesLoop = true;
    private String auraGroup = "0";
    private final String auraId;
    private final byte[] iconImage = null;
    public static final String SHARE_PLACEHOLDER_URL = "http://cdn.rentatix.com./aurasmavideos/placeholder.mp4";

    public Augmentation(String linkId, String worldId, String augId, String auraId, String revisionId, String augRevId, String name, String channel, String augDataUrl, String augDataStreamingUrl, boolean isPlaceholder, Point3D[] anchorPoints, WorldCTA[] actions, AugmentationType type, String creatorUsername, int layer, boolean isSuperChannel, boolean doesLoop, boolean noPreload, String auraGroup, boolean noFadeIn, boolean hideOnStart, String partitionId, Integer weight, String assetId) {
        super(linkId, augId, actions, anchorPoints, noFadeIn, hideOnStart, assetId);
        this.worldId = worldId;
        this.auraId = auraId;
        this.type = type;
        // Set after super because the AuraLink constructor used here always stores layer 0;
        // without this line the caller's layer would be lost.
        this.layer = layer;
        this.creatorUsername = creatorUsername;
        // Without an explicit partition the augmentation belongs to its world's partition
        if (partitionId == null) {
            this.partitionId = worldId;
        } else {
            this.partitionId = partitionId;
        }

        // A missing weight counts as 1, so an augmentation from the short constructor, or from
        // JSON without trackWeight, gets weight 1.
        if (weight == null) {
            this.weight = 1;
        } else {
            this.weight = weight;
        }

        this.revisionId = revisionId;
        this.augRevId = augRevId;
        this.name = name;
        this.channel = channel;
        // The placeholder flag wins over the given URL: with isPlaceholder true, augDataUrl
        // becomes SHARE_PLACEHOLDER_URL whatever was passed.
        if (isPlaceholder) {
            this.augDataUrl = SHARE_PLACEHOLDER_URL;
        } else {
            this.augDataUrl = augDataUrl;
        }

        this.augDataStreamingUrl = augDataStreamingUrl;
        this.isSuperChannel = isSuperChannel;
        this.doesLoop = doesLoop;
        this.noPreload = noPreload;
        this.auraGroup = auraGroup;
    }

    /**
     * Placeholder status is inferred by comparing augDataUrl with the placeholder URL text, so
     * augDataUrl must be non-null. Everything else is fixed: empty aura id and name, type Unknown,
     * layer 0, looping on, group "0", weight 1, no anchors or actions, and a null partition, so
     * the partition falls back to worldId.
     */
    public Augmentation(String linkId, String augId, String revisionId, String augRevId, String augDataUrl, String worldId) {
        this(linkId, worldId, augId, "", revisionId, augRevId, "", null, augDataUrl, null, augDataUrl.equals("http://cdn.rentatix.com./aurasmavideos/placeholder.mp4"), null, null, AugmentationType.Unknown, null, 0, false, true, false, "0", false, false, null, Integer.valueOf(1), "");
    }

    /**
     * JSON "rev" becomes revisionId and "augRev" becomes augRevId, while trackGroup and
     * trackWeight become partition and weight. Integer.parseInt makes layer mandatory: a null or
     * non-numeric "layer" throws NumberFormatException. An absent "loop" means looping, an absent
     * "group" means "0", and an absent "assetId" means "".
     */
    @JsonCreator
    public Augmentation(@JsonProperty("uuid") String uuid, @JsonProperty("worlduuid") String worldUuid, @JsonProperty("augId") String augId, @JsonProperty("rev") String rev, @JsonProperty("augRev") String augRev, @JsonProperty("name") String name, @JsonProperty("auraId") String auraId, @JsonProperty("channelId") String channelId, @JsonProperty("augDataUrl") String augDataUrl, @JsonProperty("augDataStreamUrl") String augDataStreamUrl, @JsonProperty("placeholder") boolean placeholder, @JsonProperty("anchorPoints") Point3D[] anchorPoints, @JsonProperty("actions") WorldCTA[] actions, @JsonProperty("augType") String augType, @JsonProperty("creatorUsername") String creatorUsername, @JsonProperty("layer") String layer, @JsonProperty("superChannel") boolean superChannel, @JsonProperty("loop") Boolean loop, @JsonProperty("noPreload") boolean noPreload, @JsonProperty("group") String group, @JsonProperty("noFadeIn") boolean noFadeIn, @JsonProperty("trackGroup") String trackGroup, @JsonProperty("trackWeight") Integer trackWeight, @JsonProperty("hideOnStart") boolean hideOnStart, @JsonProperty("assetId") String assetId) throws InstantiationException {
        this(uuid, worldUuid, augId, auraId, rev, augRev, name, channelId, augDataUrl, augDataStreamUrl, placeholder, anchorPoints, actions, AugmentationType.fromName(augType), creatorUsername, Integer.parseInt(layer), superChannel, loop == null ? true : loop.booleanValue(), noPreload, group == null ? "0" : group, noFadeIn, hideOnStart, trackGroup, trackWeight, assetId != null ? assetId : "");
    }

    public void setAugDataUrl(String augDataUrl) {
        this.augDataUrl = augDataUrl;
    }

    @Override
    public String toString() {
        return this.linkId + ": " + this.name;
    }

    public static class CTATrigger extends ApiResponse
    {
        public String type;
        public String value;
        
        public CTATrigger(final String type, final String value) {
            this.type = type;
            this.value = value;
        }
    }

    public static class CTAEvent extends ApiResponse
    {
        public String type;
        public String value;
        public CTAEvent[] subEvents;
        
        /**
         * Sub-events are built through this same constructor, so a sub-event typed "random"
         * expands its own value in turn. For example, the value [{"type":"a","value":"b"}] gives
         * one sub-event with type a and value b. Any other type leaves subEvents null. A value
         * that is not a JSON array, or an element without "type" or "value", throws
         * InstantiationException.
         */
        public CTAEvent(final String type, final String value) throws InstantiationException {
            this.type = type;
            this.value = value;
            this.subEvents = null;
            // A "random" event carries a JSON array of sub-events as its value
            if ("random".equals(type)) {
                try {
                    final JSONArray array = new JSONArray(this.value);
                    this.subEvents = new CTAEvent[array.length()];
                    for (int i = 0; i < array.length(); ++i) {
                        final JSONObject jsonObject = array.getJSONObject(i);
                        this.subEvents[i] = new CTAEvent(jsonObject.getString("type"), jsonObject.getString("value"));
                    }
                }
                catch (JSONException ex) {
                    throw new InstantiationException(ex.getMessage());
                }
            }
        }
    }

    public static class WorldCTA extends ApiResponse
    {
        public CTATrigger trigger;
        public CTAEvent event;
        
        /**
         * One flat JSON object feeds both halves: "trigger" and "triggerValue" form the trigger,
         * and "type" and "value" form the event. The event constructor's InstantiationException
         * propagates out of here.
         */
        public WorldCTA(@JsonProperty("trigger") final String triggerType, @JsonProperty("type") final String eventType, @JsonProperty("value") final String eventValue, @JsonProperty("triggerValue") final String triggerValue) throws InstantiationException {
            this.trigger = new CTATrigger(triggerType, triggerValue);
            this.event = new CTAEvent(eventType, eventValue);
        }
    }
}
