/*
 * Base data for anything attached to an aura: the link id, augmentation id, asset id, layer,
 * call-to-action list, anchor points and the fade-in and hide-on-start flags. Jackson uses the
 * annotated constructor, mapping JSON "id" to linkId and "overlayId" to augId. Augmentation builds
 * on the seven-argument constructor.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AuraLink extends ApiResponse
{
    protected Attachment attachment;
    protected final String linkId;
    protected final String assetId;
    protected int layer;
    protected final String augId;
    protected final Augmentation.WorldCTA[] actions;
    protected final Point3D[] anchorPoints;
    protected boolean noFadeIn;
    protected boolean hideOnStart;

    /**
     * Leaves actions and anchor points null and the asset id empty; only the ids and the layer
     * come from the caller.
     */
    public AuraLink(final String linkId, final int layer, final String augId) {
        this.noFadeIn = false;
        this.hideOnStart = false;
        this.linkId = linkId;
        this.augId = augId;
        this.actions = null;
        this.anchorPoints = null;
        this.noFadeIn = false;
        this.hideOnStart = false;
        this.layer = layer;
        this.assetId = "";
    }

    /**
     * Layer starts at 0 here; a subclass that needs another layer assigns it after calling this
     * constructor.
     */
    public AuraLink(final String linkId, final String augId, final Augmentation.WorldCTA[] actions, final Point3D[] anchorPoints, final boolean noFadeIn, final boolean hideOnStart, final String assetId) {
        this.noFadeIn = false;
        this.hideOnStart = false;
        this.linkId = linkId;
        this.augId = augId;
        this.actions = actions;
        this.anchorPoints = anchorPoints;
        this.noFadeIn = noFadeIn;
        this.hideOnStart = hideOnStart;
        this.layer = 0;
        this.assetId = assetId;
    }

    /**
     * Missing JSON values get defaults: a null assetId becomes "", and null noFadeIn and
     * hideOnStart become false, so this constructor leaves none of these fields null.
     */
    @JsonCreator
    public AuraLink(@JsonProperty("actions") final Augmentation.WorldCTA[] actions, @JsonProperty("anchorPoints") final Point3D[] anchorPoints, @JsonProperty("id") final String linkId, @JsonProperty("layer") final int layer, @JsonProperty("overlayId") final String augId, @JsonProperty("assetId") final String assetId, @JsonProperty("noFadeIn") Boolean noFadeInValue, @JsonProperty("hideOnStart") Boolean hideOnStartValue, @JsonProperty("attachTo") final Attachment attachment) {
        this.noFadeIn = false;
        this.hideOnStart = false;
        this.actions = actions;
        this.anchorPoints = anchorPoints;
        this.linkId = linkId;
        this.layer = layer;
        String resolvedAssetId;
        if (assetId == null) {
            resolvedAssetId = "";
        }
        else {
            resolvedAssetId = assetId;
        }
        this.assetId = resolvedAssetId;
        this.augId = augId;
        // The null check is needed because assigning a null Boolean to the boolean field would
        // throw NullPointerException on unboxing.
        if (noFadeInValue == null) {
            noFadeInValue = false;
        }
        this.noFadeIn = noFadeInValue;
        if (hideOnStartValue == null) {
            hideOnStartValue = false;
        }
        this.hideOnStart = hideOnStartValue;
        this.attachment = attachment;
    }

    public final String getAugId() {
        return this.augId;
    }

    /**
     * What a link is attached to (the JSON "attachTo" object). Nothing reads its fields.
     */
    public static class Attachment extends ApiResponse {
    }
}
