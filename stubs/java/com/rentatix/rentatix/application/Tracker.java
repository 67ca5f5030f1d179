/*
 * Keeps auras by uuid, their links by aura id, triggers by world id and overlays by id in maps
 * guarded by the instance lock, and builds the id-and-revision lists, the id-to-revision map and
 * the content status from them; update removes the given ids under the lock and runs its callback
 * after releasing it. Recognise and lose send events only between trackerStart and stop, and only
 * once setEventHandler has been given a tracker event handler. Recognise collects the matching
 * aura ids under the lock and calls the handler after releasing it. Augmentation files sit in an
 * augmentations folder of the cache directory, and cleanUp deletes those whose modification time
 * is older than the given age.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.serverdetection.RequestHandler;
import com.rentatix.rentatix.trackerevents.AuraStarted;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldDropped;
import com.rentatix.rentatix.trackerevents.WorldFound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native AR engine (a camera tracker and renderer, which can't be had here). It
 * keeps the auras, their links, the triggers, the overlays and the augmentation data it is given
 * and answers the calls made on it from them; it draws nothing and recognises a trigger only
 * when told that the camera sees it (recognise, lose), then reports it as the engine does.
 */
public class Tracker implements TrackerInterface, AugmentationCleaner {
    final Object trackerAssessmentListenerLock = new Object();
    final List<TrackerAssessmentListener> trackerAssessmentListeners = new ArrayList<TrackerAssessmentListener>();

    private final Map<String, Aura> auras = new LinkedHashMap<String, Aura>();
    private final Map<String, List<AuraLink>> links = new HashMap<String, List<AuraLink>>();
    private final Map<String, WorldModel> triggers = new LinkedHashMap<String, WorldModel>();
    private final Map<String, Overlay> overlays = new LinkedHashMap<String, Overlay>();
    private final File dataDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AugmentationEventHandler augmentationEventHandler;
    private volatile TrackerEventHandler trackerEventHandler;
    private volatile boolean running;

    public Tracker(int cameraWidth, int cameraHeight, File cacheDir, File sdCardDir,
            AugmentationDataLoader loader, RequestHandler requestHandler) {
        dataDir = new File(cacheDir, "augmentations");
    }

    @Override
    public void trackerStart() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    public void setEventHandler(TrackerEventHandler handler) {
        trackerEventHandler = handler;
    }

    /** The camera sees the trigger: while running, the world is found and each aura on it starts. */
    public void recognise(String worldId) {
        TrackerEventHandler events = trackerEventHandler;
        if (!running || events == null) {
            return;
        }
        List<String> started = new ArrayList<String>();
        synchronized (this) {
            for (Aura aura : auras.values()) {
                if (worldId.equals(aura.getWorldId())) {
                    started.add(aura.getUuid());
                }
            }
        }
        events.onTrackerEvent(new WorldFound(worldId));
        for (String auraId : started) {
            events.onTrackerEvent(new AuraStarted(auraId, worldId));
        }
    }

    /** The trigger left the camera's view. */
    public void lose(String worldId) {
        TrackerEventHandler events = trackerEventHandler;
        if (running && events != null) {
            events.onTrackerEvent(new WorldDropped(worldId));
        }
    }

    @Override
    public void shutdown(Runnable callback) {
        stop();
        callback.run();
    }

    @Override
    public synchronized void destroy() {
        clear();
    }

    @Override
    public synchronized void addAuraLink(AuraLink link, String auraId, String auraRev) {
        List<AuraLink> auraLinks = links.get(auraId);
        if (auraLinks == null) {
            auraLinks = new ArrayList<AuraLink>();
            links.put(auraId, auraLinks);
        }
        auraLinks.add(link);
    }

    @Override
    public synchronized void addAura(Aura aura) {
        auras.put(aura.getUuid(), aura);
    }

    @Override
    public synchronized void addWorldModel(WorldModel worldModel) {
        triggers.put(worldModel.getWorldId(), worldModel);
    }

    @Override
    public synchronized void addOverlay(Overlay overlay) {
        overlays.put(overlay.getId(), overlay);
    }

    @Override
    public synchronized Aura getAura(String auraId) {
        return auras.get(auraId);
    }

    @Override
    public synchronized List<BasicCouchObject> getAllAuraIdRevs() {
        List<BasicCouchObject> idRevs = new ArrayList<BasicCouchObject>();
        for (Aura aura : auras.values()) {
            idRevs.add(new BasicCouchObject(aura.getUuid(), aura.getAuraRev()));
        }
        return idRevs;
    }

    @Override
    public synchronized List<BasicCouchObject> getAllTriggerIdRevs() {
        List<BasicCouchObject> idRevs = new ArrayList<BasicCouchObject>();
        for (WorldModel trigger : triggers.values()) {
            idRevs.add(new BasicCouchObject(trigger.getWorldId(), trigger.getRevisionId()));
        }
        return idRevs;
    }

    @Override
    public synchronized List<BasicCouchObject> getAllOverlayIdRevs() {
        List<BasicCouchObject> idRevs = new ArrayList<BasicCouchObject>();
        for (Overlay overlay : overlays.values()) {
            idRevs.add(new BasicCouchObject(overlay.getId(), overlay.getRev()));
        }
        return idRevs;
    }

    @Override
    public synchronized HashMap<String, String> getAuraIdRevMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Aura aura : auras.values()) {
            map.put(aura.getUuid(), aura.getAuraRev());
        }
        return map;
    }

    @Override
    public void syncSets(Set<String> triggerIds, Set<String> auraIds, Set<String> overlayIds, Runnable callback) {
        update(auraIds, triggerIds, overlayIds, callback);
    }

    @Override
    public void update(Set<String> auraIds, Set<String> triggerIds, Set<String> overlayIds, Runnable callback) {
        synchronized (this) {
            if (auraIds != null) {
                auras.keySet().removeAll(auraIds);
                links.keySet().removeAll(auraIds);
            }
            if (triggerIds != null) {
                triggers.keySet().removeAll(triggerIds);
            }
            if (overlayIds != null) {
                overlays.keySet().removeAll(overlayIds);
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void copyAugmentationDataFromTempFile(String tempFilePath, String augmentationDataId, String dataTag,
            boolean encrypt) {
        dataDir.mkdirs();
        new File(tempFilePath).renameTo(new File(dataDir, augmentationDataId + "-" + dataTag));
    }

    @Override
    public void saveAugmentationImage(Bitmap image, String overlayId, String overlayRev, boolean isAugmented,
            boolean new3d) throws IOException {
        dataDir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dataDir, overlayId + "-image"));
        try {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    @Override
    public void notifyFailedToLoadOverlayData(String augmentationDataId) {
        AugmentationEventHandler eventHandler = augmentationEventHandler;
        if (eventHandler != null) {
            eventHandler.onAugmentationEvent(new AugmentationErrorEvent(augmentationDataId));
        }
    }

    @Override
    public AugmentationEventHandler getAugmentationEventHandler() {
        return augmentationEventHandler;
    }

    public void setEventHandler(AugmentationEventHandler handler) {
        augmentationEventHandler = handler;
    }

    /** All data for an aura whose overlays are all held, tracking data only for the others. */
    @Override
    public synchronized ContentTracker.TRACKER_CONTENT_STATUS getTrackerContentStatus(String auraId) {
        if (!auras.containsKey(auraId)) {
            return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_NONE;
        }
        List<AuraLink> auraLinks = links.get(auraId);
        if (auraLinks != null) {
            for (AuraLink link : auraLinks) {
                if (!overlays.containsKey(link.getAugId())) {
                    return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_TRACKING_DATA_ONLY;
                }
            }
        }
        return ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_ALL_DATA;
    }

    /** Nothing is fetched ahead: the stand-in draws nothing. */
    @Override
    public void onWifiConnected() {
    }

    @Override
    public void prefetchContent() {
    }

    public int getAugmentationCount() {
        String[] files = dataDir.list();
        return files == null ? 0 : files.length;
    }

    @Override
    public void cleanUp(Runnable callback, double maxAgeDays) {
        File[] files = dataDir.listFiles();
        long oldest = System.currentTimeMillis() - (long) (maxAgeDays * 86400000L);
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
        callback.run();
    }

    // Calls of the camera and drawing side: images are not recognised, augmentations not drawn.

    public void addImageData(byte[] data, boolean useDirectByteBuffer, boolean restricted, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public void addAugmentation(String baseDir, int augId, double width, String augmentedFileName,
            boolean isAugmented, double convertRatio) {
    }

    public void addAugmentationPoints(String baseDir, int augmentationId, String augmentedFileName, Point3D[] points) {
    }

    public void removeAugmentation(int augmentationId) {
    }

    public void setAugmentationTransform(int augId, float qx, float qy, float qz, float qw, boolean zRecentre) {
    }

    public void addBitmap(Bitmap image, String format, String assetPrefix, boolean asl, boolean new3d) {
    }

    public void updateAugmentationIds(Collection<String> ids, Collection<String> newIds, Collection<String> warpedIds,
            Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public void postDelayed(Runnable runnable, double seconds) {
        handler.postDelayed(runnable, (long) (seconds * 1000));
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public synchronized void clear() {
        auras.clear();
        links.clear();
        triggers.clear();
        overlays.clear();
    }
}
