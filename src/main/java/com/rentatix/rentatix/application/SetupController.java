/*
 * Runs the setup steps once for each start call and turns how they end into a single report. A
 * step that throws RentatixNumberedException stops the steps after it and is reported as a failure
 * with its string id. A failed offline-data install is only a warning. The cancelled flag is
 * shared by the caller, the setup thread and the main thread, so cancel can silence a report that
 * is already posted.
 */
package com.rentatix.rentatix.application;

import android.content.res.Resources;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.IOException;

/**
 * Sets the SDK up on a thread of its own: camera size, repository, session (with a logon when
 * asked), bundled resources, offline data, tracker, then the saved settings. The callback hears of
 * the outcome on the main thread.
 */
final class SetupController {
    private final DataManager dataManager;
    /**
     * Set by setupWithCode before start; the setup thread only reads it.
     */
    private int offlineDataResource = -1;
    /**
     * Volatile because cancel, setUp and the posted report run on different threads and all read
     * or write it.
     */
    private volatile boolean cancelled = false;

    SetupController(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /** The raw resource of offline data to install; -1 for none. */
    final void setupWithCode(int resourceId) {
        offlineDataResource = resourceId;
    }

    final void cancel() {
        cancelled = true;
    }

    final void start(final RentatixSetupCallback callback, final boolean logon) {
        // Reset so that a cancel from an earlier run does not stop this one.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                setUp(callback, logon);
            }
        }, "SetupController").start();
    }

    private void setUp(RentatixSetupCallback callback, boolean logon) {
        try {
            dataManager.updateCameraSize();
            if (dataManager.getRepository() == null) {
                throw new RentatixNumberedException(R.string.rentatix_databaseError);
            }
            if (logon) {
                dataManager.getSessionManager().logon();
            } else {
                dataManager.getSessionManager();
            }
            try {
                OfflineDataManager.extractResources(dataManager, dataManager.getPreferences(), R.raw.rentatix_res);
            } catch (IOException e) {
                throw new RentatixNumberedException(R.string.rentatix_sdCardError);
            }
            // 0 means no warning; report treats any nonzero id as one.
            int warning = 0;
            if (offlineDataResource != -1) {
                try {
                    OfflineDataManager.installOfflineData(dataManager,
                            dataManager.getResources().openRawResource(offlineDataResource));
                } catch (IOException | Resources.NotFoundException e) {
                    warning = R.string.rentatix_major_download_error;
                }
            }
            dataManager.getTracker();
            // A cancelled setup stops here, before saving settings, and reports nothing.
            if (cancelled) {
                return;
            }
            dataManager.saveSettings();
            report(callback, warning, 0);
        } catch (RentatixNumberedException e) {
            report(callback, 0, e.getResourceId());
        }
    }

    private void report(final RentatixSetupCallback callback, final int warning, final int failure) {
        dataManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so a cancel that comes after the post still
                // suppresses the callback.
                if (cancelled || callback == null) {
                    return;
                }
                // A failure ends the report. A warning is followed by onLoaded, so with a warning
                // the callback hears two calls.
                if (failure != 0) {
                    callback.onLoadFail(failure);
                    return;
                }
                if (warning != 0) {
                    callback.onLoadWarning(warning);
                }
                callback.onLoaded();
            }
        });
    }
}
