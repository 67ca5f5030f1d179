/*
 * Keeps the phone's auras, triggers and overlays in step with the server. A single-thread
 * scheduler runs SyncTask passes, and a two-thread worker pool runs the indexing and tracking jobs
 * that each pass fans out. A sync starts through startSync, through the onCompleted callback, or
 * when the logged-in user moves beyond a small distance. A running pass can be paused on a latch
 * and later released on the main handler by SyncResumer. SyncTask reads and writes this class's
 * package-private fields (syncState, pauseLatch, lastLocation, retryCount, scheduledSync)
 * directly, and the synchronized methods here decide from that state.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AllChannelListsAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.repository.ActiveDataResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AuraSyncer implements LocationCentralListener, SessionManagerLogonEvents, ActionListener<List<String>> {

    /**
     * Shared by every instance and passed as the count argument of each sync request. It is 5 at
     * class load, 20 after construction unless memory is low, and back to 5 after an out-of-memory
     * retry.
     */
    public static int defaultSyncInterval = 5;
    public static final Logger2 logTag = new Logger2("acs");
    /**
     * Future of the pending or running SyncTask, replaced by SyncTask itself each time it
     * reschedules, so startSync always inspects the latest one.
     */
    ScheduledFuture<?> scheduledSync;
    /**
     * Location sent with the last request; null until the first pass, which makes locationChanged
     * sync on the first fix.
     */
    LatLong lastLocation;
    /**
     * One thread, so at most one SyncTask pass runs at a time and a rescheduled pass never
     * overlaps the current one.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService workers = Executors.newFixedThreadPool(2);
    /**
     * Set only by cancelSync; once true, startSync, scheduleSyncInMinutes and resume all refuse,
     * because the scheduler has been shut down.
     */
    private boolean stopped = false;
    /**
     * A count of 0 means not paused, so the task's await returns at once; a count of 1 holds the
     * task until resume counts it down.
     */
    CountDownLatch pauseLatch = new CountDownLatch(0);
    long startTime = -1;
    long completeTime = -1;
    AuraSyncState syncState = AuraSyncState.NOT_SYNCED;
    int retryCount = 0;
    int source = 0;
    /**
     * The content tracker shares the same two-thread pool as the sync sub-tasks.
     */
    private final ContentTracker _contentTracker = new ContentTracker(workers);

    private final Runnable resumeRunnable = new SyncResumer(this);


    public AuraSyncer() {

        if (!DataManager.getInstance().isLowMemory()) {
            int cache10x = 20;
            defaultSyncInterval = cache10x;
        }
    }

    protected void syncData(ActiveDataResult result) throws InterruptedException {
        TrackerHelper.syncTrackerSets(result.getAuraSet(), result.getTriggerSet(), result.getOverlaySet());
    }

    protected final ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Returns true only when a new immediate SyncTask was queued. For example, a pending pass due
     * in 3 minutes is cancelled and replaced by one that runs now, while a pass whose delay has
     * already passed is left alone and false is returned.
     */
    public final synchronized boolean startSync(boolean forced) {
        boolean started = false;
        if (!stopped && !AuraSyncState.IN_PROGRESS.equals(syncState)) {
            if (scheduledSync != null && !scheduledSync.isDone() && !scheduledSync.isCancelled()) {
                // A negative delay means the scheduled sync is already running
                if (scheduledSync.getDelay(TimeUnit.MILLISECONDS) < 0) {
                    return started;
                }
                // cancel(false) fails if the task has started or finished meanwhile; the running
                // task is then left to continue.
                if (!scheduledSync.cancel(false)) {
                    return started;
                }
            }
            scheduledSync = scheduler.schedule(new SyncTask(this, forced), 0, TimeUnit.MILLISECONDS);
            started = true;
        }
        return started;
    }

    public final synchronized boolean startSyncNow() {
        return startSync(false);
    }

    /** The phone's auras are out of date: syncs them now. */
    public final void invalidate() {
        startSyncNow();
    }

    /**
     * Acts only while a pass is in progress. shutdownNow interrupts it, so SyncTask leaves through
     * its InterruptedException path without rescheduling, and this syncer can never sync again.
     */
    public final synchronized boolean cancelSync() {
        boolean cancelled = false;
        if (!stopped && !scheduler.isShutdown() && AuraSyncState.IN_PROGRESS.equals(syncState)) {
            scheduler.shutdownNow();
            stopped = true;
            cancelled = true;
        }
        return cancelled;
    }

    /**
     * Returns true when a sync was already paused, leaving its existing timer untouched, or when
     * it pauses a running pass; it returns false when idle or stopped. The delay for minutes=2 is
     * 120000 ms, and the int product overflows above 35791 minutes.
     */
    public final synchronized boolean scheduleSyncInMinutes(int minutes) {
        boolean scheduled = false;
        if (!stopped) {
            if (isPaused()) {
                scheduled = true;
            } else if (AuraSyncState.IN_PROGRESS.equals(syncState)) {
                // The running sync waits on this latch until resumeRunnable releases it
                pauseLatch = new CountDownLatch(1);
                // Drops any earlier resume timer so that only the newest delay releases the latch.
                DataManager.getInstance().getMainHandler().removeCallbacks(resumeRunnable);
                DataManager.getInstance().getMainHandler().postDelayed(resumeRunnable, minutes * 60 * 1000);
                scheduled = true;
            }
        }
        return scheduled;
    }

    private synchronized boolean isPaused() {
        return pauseLatch.getCount() > 0;
    }

    /**
     * Releases a paused pass before its timer fires; the later timer then finds nothing paused and
     * does nothing.
     */
    public final synchronized boolean resume() {
        boolean resumed = false;
        if (!stopped && isPaused()) {
            pauseLatch.countDown();
            resumed = true;
        }
        return resumed;
    }

    protected final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    protected final void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }


    public final long getStartTime() {
        return startTime;
    }

    public final long getCompleteTime() {
        return completeTime;
    }

    protected void onSyncComplete() {
    }

    protected void onSyncStarted() {
    }


    @Override
    public final void onCompleted() {
        // This logon callback triggers an immediate, non-forced sync.
        startSyncNow();
    }

    /**
     * Treats both coordinates within 0.005 degrees as the same place: from a last latitude of
     * 10.000, a reading of 10.004 is the same and 10.006 is not.
     */
    private boolean isAtSameLocation() {
        boolean same = false;
        try {
            LatLong nl = new LatLong(DataManager.getInstance().getLocationTracker().getBestLocation());
            same = Math.abs(nl.getLatitude() - lastLocation.getLatitude()) <= 0.005 && Math.abs(nl.getLongitude() - lastLocation.getLongitude()) <= 0.005;
        } catch (LocationNotFoundException e) {
        }
        return same;
    }

    @Override
    public final void locationChanged() {
        // Syncs only for a logged-in session, and only on the first fix or after leaving the
        // 0.005-degree box.
        if (DataManager.getInstance().getSessionManager().isLoggedIn() && (lastLocation == null || !isAtSameLocation())) {
            this.startSyncNow();
        }
    }

    @Override
    public final void providerDisabled() {
    }

    @Override
    public final void providerEnabled() {
    }

    @Override
    public final void statusChanged() {
    }

    @Override
    public final void onFailed(int reason) {
    }

    @Override
    public final void onBeforeLogout() {
    }


    /** The screen content is wanted for while one asks, e.g. 8 while an aura is made; 0 for none. */
    public final void setSource(int source) {
        this.source = source;
    }

    public final void clearSource() {
        source = 0;
    }

    /** Fetches the channel lists again (super, recommended, owned, followed) into the repository. */
    public final void refresh() {
        // This object is the action's listener; its onSuccess and onError do nothing.
        DataManager.getInstance().executeAction(new AllChannelListsAction(this));
    }

    /** The lists are in the repository, whose listeners hear them. */
    @Override
    public final void onSuccess(DataManagerAction<List<String>> action, List<String> channelIds) {
    }

    /** The lists stored before the failed page stay (a guest has no owned or followed list). */
    @Override
    public final void onError(DataManagerAction<List<String>> action, LocalizedLabel label) {
    }

    public final ExecutorService getWorkers() {
        return workers;
    }

    public final ContentTracker getContentTracker() {
        return _contentTracker;
    }

}
