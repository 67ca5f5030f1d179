/*
 * Runs one batch of an aura sync on the syncer's scheduler thread. It marks the sync in progress,
 * collects the tracker's id/revision lists, sends them with the current location, and blocks for
 * the result. The result is applied, and then the index, world-model, overlay and aura tracking
 * jobs run on the worker pool and are awaited. A non-empty batch reschedules this same task at
 * once for the next batch; an empty one marks the sync complete and repeats in 5 minutes. Failures
 * mark it not synced and retry through scheduleNextSync, except an interrupt, which ends the
 * chain.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActiveDataAction;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.repository.ActiveDataResult;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

final class SyncTask implements Runnable {
    private ActiveDataAction syncOperation;
    final AuraSyncer owner;
    final boolean forced;

    public SyncTask(AuraSyncer parent, boolean forced) {
        this.owner = parent;
        this.forced = forced;
    }

    public final void run() {
        try {
            {
                // Moves to IN_PROGRESS and fires onSyncStarted only when coming from another
                // state. Immediate follow-up batches, which start already IN_PROGRESS, therefore
                // do not fire it again.
                AuraSyncState toState = AuraSyncState.IN_PROGRESS;
                AuraSyncState oldState = this.owner.syncState;
                this.owner.syncState = toState;
                if (AuraSyncState.COMPLETE.equals(AuraSyncState.IN_PROGRESS) && !AuraSyncState.COMPLETE.equals(oldState)) {
                    owner.onSyncComplete();
                } else if (AuraSyncState.IN_PROGRESS.equals(AuraSyncState.IN_PROGRESS) && !AuraSyncState.IN_PROGRESS.equals(oldState)) {
                    owner.onSyncStarted();
                }
            }
            // This is the first pause point; pauseLatch is read afresh each time, so a latch
            // installed by scheduleSyncInMinutes during the pass is honoured at the next await.
            this.owner.pauseLatch.await();
            BasicCouchObjectLists clientLists = new BasicCouchObjectLists();
            clientLists.removed = DataManager.getInstance().getTracker().getAllTriggerIdRevs();
            clientLists.added = DataManager.getInstance().getTracker().getAllAuraIdRevs();
            clientLists.updated = DataManager.getInstance().getTracker().getAllOverlayIdRevs();
            // This is the second pause point, before any network work begins.
            this.owner.pauseLatch.await();
            ResultFuture clientResult = new ResultFuture();
            // The location saved here is what AuraSyncer.isAtSameLocation later compares against.
            this.owner.lastLocation = DataManager.getInstance().getLocationTracker().getLatLong();
            // Batch size comes from the shared static: 20 normally, 5 when memory is low or after
            // an out-of-memory retry.
            this.syncOperation = new SyncRequestTask(this, this.owner.lastLocation, clientLists, AuraSyncer.defaultSyncInterval, clientResult);
            this.syncOperation.setLocation(this.owner.lastLocation);
            this.syncOperation.enableDocs();
            this.syncOperation.enableOverlays();
            this.syncOperation.disableThumbnails();
            DataManager.getInstance().executeAction(this.syncOperation);
            // Blocks the single scheduler thread until the server answers, so no other pass can
            // start meanwhile.
            ActiveDataResult bb1 = clientResult.awaitResult();
            this.owner.syncData(bb1);
            List<Aura> auras = bb1.allAuras;
            // The index job always runs, while the other three are submitted only for non-empty
            // lists. The pool has two threads, so the rest queue behind the first two.
            Future<?> ii = this.owner.getWorkers().submit(new IndexTask(bb1.getAuraSet(), bb1.getTriggerSet(), bb1.getOverlaySet()));
            Future<?> awt;
            if (bb1.allTriggers.size() > 0) {
                awt = this.owner.getWorkers().submit(new WorldModelAddTask(bb1.allTriggers));
            } else {
                awt = null;
            }
            Future<?> oat;
            if (bb1.allOverlays.size() > 0) {
                oat = this.owner.getWorkers().submit(new OverlayAddTask(bb1.allOverlays));
            } else {
                oat = null;
            }
            Future<?> at;
            if (auras.size() > 0) {
                at = this.owner.getWorkers().submit(new AuraTrackingTask(auras));
            } else {
                at = null;
            }
            ii.get();
            // Auras are added to the tracker only after indexing has finished.
            TrackerHelper.addAuras(auras);
            if (awt != null) {
                awt.get();
            }
            if (at != null) {
                at.get();
            }
            if (oat != null) {
                oat.get();
            }
            // A successful batch clears the out-of-memory retry counter.
            this.owner.retryCount = 0;
            this.owner.completeTime = System.currentTimeMillis();
            // An empty batch means the server has nothing more to send
            if (bb1.allAuras.size() <= 0 && bb1.allOverlays.size() <= 0 && bb1.allTriggers.size() <= 0) {
                if (DataManager.getInstance().isWifi()) {
                    DataManager.getInstance().getTracker().prefetchContent();
                }
                // Next periodic sync in 5 minutes, that is 300000 ms.
                this.scheduleNextSync(5);
                AuraSyncState toState = AuraSyncState.COMPLETE;
                AuraSyncState oldState = this.owner.syncState;
                this.owner.syncState = toState;
                if (AuraSyncState.COMPLETE.equals(AuraSyncState.COMPLETE) && !AuraSyncState.COMPLETE.equals(oldState)) {
                    owner.onSyncComplete();
                } else if (AuraSyncState.IN_PROGRESS.equals(AuraSyncState.COMPLETE) && !AuraSyncState.IN_PROGRESS.equals(oldState)) {
                    owner.onSyncStarted();
                }
            } else {
                this.owner.setStartTime(System.currentTimeMillis());
                // Delay 0 runs the next batch straight away, continuing until the server returns
                // an empty batch.
                this.scheduleNextSync(0);
            }
        } catch (InterruptedException e) {
            // An interrupt, as from cancelSync, only marks failure and schedules nothing.
            this.onSyncFailed();
        } catch (ExecutionException e2) {
            this.onSyncFailed();
            Throwable cause = e2.getCause();
            // For out-of-memory failures, retryCount values 0, 1 and 2 give three immediate
            // retries with a batch of 5. A fourth such failure, or any other error, retries after
            // 1 minute.
            if (cause instanceof RentatixNumberedException
                    && ((RentatixNumberedException) cause).getResourceId() == R.string.rentatix_out_of_memory_error
                    && owner.retryCount < 3) {
                this.owner.retryCount++;
                AuraSyncer.defaultSyncInterval = 5;
                this.scheduleNextSync(0);
            } else {
                this.scheduleNextSync(1);
            }
        }
    }

    /**
     * Cancels the in-flight request if one was created and sets NOT_SYNCED; neither callback fires
     * for that state.
     */
    private void onSyncFailed() {
        if (this.syncOperation != null) {
            this.syncOperation.cancel();
        }
        AuraSyncState toState = AuraSyncState.NOT_SYNCED;
        AuraSyncState oldState = this.owner.syncState;
        this.owner.syncState = toState;
        if (AuraSyncState.COMPLETE.equals(AuraSyncState.NOT_SYNCED) && !AuraSyncState.COMPLETE.equals(oldState)) {
            owner.onSyncComplete();
        } else if (AuraSyncState.IN_PROGRESS.equals(AuraSyncState.NOT_SYNCED) && !AuraSyncState.IN_PROGRESS.equals(oldState)) {
            owner.onSyncStarted();
        }
    }

    private void scheduleNextSync(int i) {
        // Reschedules this same instance, so the forced flag carries over. The delay is minutes
        // times 60000 ms, and the future is stored where startSync can find and cancel it.
        this.owner.scheduledSync = this.owner.scheduler.schedule(this, i * 60 * 1000, TimeUnit.MILLISECONDS);
    }
}
