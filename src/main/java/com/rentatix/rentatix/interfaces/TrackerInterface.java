package com.rentatix.rentatix.interfaces;

import android.graphics.Bitmap;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The AR tracker: the auras, triggers (world models) and overlays it tracks, and its life cycle.
 */
public interface TrackerInterface {

    void trackerStart();

    void stop();

    /** Stops the tracker and runs the callback once it is done. */
    void shutdown(Runnable callback);

    void destroy();

    /** Registers one link of an aura; the aura itself follows through addAura. */
    void addAuraLink(AuraLink link, String auraId, String auraRev);

    void addAura(Aura aura);

    void addWorldModel(WorldModel worldModel);

    void addOverlay(Overlay overlay);

    Aura getAura(String auraId);

    List<BasicCouchObject> getAllAuraIdRevs();

    List<BasicCouchObject> getAllTriggerIdRevs();

    List<BasicCouchObject> getAllOverlayIdRevs();

    /** Aura id to revision, for every aura tracked. */
    HashMap<String, String> getAuraIdRevMap();

    /** Drops the triggers, auras and overlays a sync reply says went, then runs the callback. */
    void syncSets(Set<String> triggerIds, Set<String> auraIds, Set<String> overlayIds, Runnable callback);

    /** These auras, triggers and overlays changed or went; sets and callback may be null. */
    void update(Set<String> auraIds, Set<String> triggerIds, Set<String> overlayIds,
            Runnable callback);

    void copyAugmentationDataFromTempFile(String tempFilePath, String augmentationDataId,
            String dataTag, boolean encrypt);

    void saveAugmentationImage(Bitmap image, String overlayId, String overlayRev,
            boolean isAugmented, boolean new3d) throws IOException;

    void notifyFailedToLoadOverlayData(String augmentationDataId);

    AugmentationEventHandler getAugmentationEventHandler();

    ContentTracker.TRACKER_CONTENT_STATUS getTrackerContentStatus(String targetId);

    void onWifiConnected();

    void prefetchContent();
}
