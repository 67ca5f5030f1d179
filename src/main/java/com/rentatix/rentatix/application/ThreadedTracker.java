/*
 * Tracker variant that moves work off the caller's thread: image frames go to one looper thread,
 * while model, augmentation, bitmap, timer and clear operations go to a second. Each override
 * posts a Runnable that calls the Tracker implementation, so tasks on the same handler run one at
 * a time in posting order and the caller returns before the work is done. The constructor starts
 * both threads and waits only for the tracker handler. destroy quits both loopers before the base
 * cleanup.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.os.Handler;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.serverdetection.RequestHandler;

import java.io.File;
import java.util.Collection;

public final class ThreadedTracker extends Tracker {

    /**
     * Volatile because each is written by its background thread and read by callers on other
     * threads; null until that thread has prepared its looper.
     */
    volatile Handler trackerHandler = null;
    volatile Handler imageHandler = null;

    private final Thread imageThread;
    private final Thread trackerThread;

    public ThreadedTracker(
            final int imageFormat, final int imageRotation,
            final File databaseTempDir, final File databaseDir,
            final AugmentationDataLoader loader,
            final RequestHandler requestHandler) {

        super(imageFormat, imageRotation, databaseTempDir, databaseDir, loader, requestHandler);

        imageThread = new ImageBackgroundThread(this, "UseImageBackgroundThread");
        // The thread starts at priority 6 and is set back to 5, the normal priority, once start
        // returns.
        imageThread.setPriority(6);
        imageThread.start();
        imageThread.setPriority(5);

        trackerThread = new TrackerBackgroundThread(this, TrackerBackgroundThread.class.getSimpleName());
        trackerThread.start();

        // Block until the tracker thread has created its handler
        while (trackerHandler == null) {
            try {
                // Polls every 10 ms; an interrupt is swallowed and the loop keeps waiting, so the
                // constructor returns only once the tracker handler exists.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final void addImageData(final byte[] data, final boolean useDirectByteBuffer,
                                   final boolean restricted, final Runnable callback) {
        // Runs on the image thread. The byte array is captured by reference, not copied here, so
        // changes the caller makes before the task runs are seen by it.
        imageHandler.post(new Runnable() {
            @Override
            public final void run() {
                // ThreadedTracker.super reaches the Tracker implementation; a plain call would
                // re-enter this override and post again without end.
                ThreadedTracker.super.addImageData(data, useDirectByteBuffer, restricted, callback);
            }
        });
    }

    @Override
    public final void addWorldModel(final WorldModel worldModel) {
        // Queued on the tracker thread, so it runs after any tracker work posted earlier, for
        // example an addAugmentation posted just before it.
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.addWorldModel(worldModel);
            }
        });
    }

    @Override
    public final void addAugmentation(final String baseDir,
                                      final int augId, final double width, final String augmentedFileName,
                                      final boolean isAugmented, final double convertRatio) {
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.addAugmentation(baseDir, augId, width, augmentedFileName,
                        isAugmented, convertRatio);
            }
        });
    }

    @Override
    public final void addAugmentationPoints(final String baseDir,
                                            final int augmentationId, final String augmentedFileName,
                                            final Point3D[] points) {
        // The points array goes into the queued task by reference.
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.addAugmentationPoints(baseDir, augmentationId, augmentedFileName, points);
            }
        });
    }

    @Override
    public final void removeAugmentation(final int augmentationId) {
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.removeAugmentation(augmentationId);
            }
        });
    }

    @Override
    public final void setAugmentationTransform(final int augId, final float qx, final float qy,
                                               final float qz, final float qw, final boolean zRecentre) {
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.setAugmentationTransform(augId, qx, qy, qz, qw, zRecentre);
            }
        });
    }

    @Override
    public final void copyAugmentationDataFromTempFile(final String tempPrefix, final String tempDir,
                                                       final String destDir, final boolean encrypt) {
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.copyAugmentationDataFromTempFile(tempPrefix, tempDir, destDir, encrypt);
            }
        });
    }

    @Override
    public final void addBitmap(final Bitmap image, final String format,
                                final String assetPrefix, final boolean asl, final boolean new3d) {
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.addBitmap(image, format, assetPrefix, asl, new3d);
            }
        });
    }

    @Override
    public final void postDelayed(final Runnable runnable, final double seconds) {
        // The base implementation is invoked on the tracker thread, so any delay it applies starts
        // when this task is dequeued, not at the call.
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.postDelayed(runnable, seconds);
            }
        });
    }

    @Override
    public final void updateAugmentationIds(final Collection<String> Ids, final Collection<String> newIds,
                                            final Collection<String> warpedIds, final Runnable callback) {
        // All three collections are captured by reference; edits made before the task runs are
        // visible to it.
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.updateAugmentationIds(Ids, newIds, warpedIds, callback);
            }
        });
    }

    @Override
    public final void clear() {
        // Clearing is queued too, so tasks posted before it still run first and later ones see the
        // cleared state.
        trackerHandler.post(new Runnable() {
            @Override
            public final void run() {
                ThreadedTracker.super.clear();
            }
        });
    }

    @Override
    public final void post(Runnable runnable) {
        // Posts straight to the tracker thread without going through the base post.
        trackerHandler.post(runnable);
    }

    @Override
    public final void destroy() {
        // Quitting a looper drops the messages still queued, so pending image or tracker tasks may
        // never run.
        imageHandler.getLooper().quit();
        trackerHandler.getLooper().quit();
        super.destroy();
    }
}
