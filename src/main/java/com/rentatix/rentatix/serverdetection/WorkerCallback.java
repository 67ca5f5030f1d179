/*
 * Given by DetectionWorker to each ImageMatchAction. On success it reports the matched world
 * models and auras to the Service listener and records each aura's revision in the match cache. On
 * success with a Pair result and on error, it releases the worker's semaphore, and that release
 * lets the worker loop take the next job.
 */
package com.rentatix.rentatix.serverdetection;

import android.util.Pair;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.Logger2;

import java.util.concurrent.Semaphore;

final class WorkerCallback implements ActionListener {
    final Semaphore semaphore;
    final DetectionWorker worker;

    WorkerCallback(DetectionWorker _worker, Semaphore _jobCompleted) {
        this.worker = _worker;
        this.semaphore = _jobCompleted;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        // The result is read as a Pair whose first is an Aura array and whose second is an
        // optional WorldModel array.
        Pair auras = (Pair)result;
        if(auras == null) {
            Logger2 log = this.worker.service.logger;
            this.semaphore.release();
        } else {
            try {
                // World models are reported before auras, so their ids are already pending by the
                // time the auras arrive.
                if(auras.second != null) {
                    for(WorldModel model : (WorldModel[])auras.second) {
                        this.worker.service.listener.onWorldModelAdded(model);
                    }
                }

                Aura[] found = (Aura[])auras.first;
                for(Aura aura : found) {
                    this.worker.service.matchCache.putMapping(aura.getUuid(), aura.getAuraRev());
                    this.worker.service.listener.onAuraAdded(aura);
                }
            } finally {
                // Released in finally, so a failing listener still frees the waiting worker;
                // otherwise that worker would stay blocked until it is interrupted.
                this.semaphore.release();
            }

        }
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel error) {
        try {
            Logger2 log = this.worker.service.logger;
            String message = "Match request failed: " + error.getText();
        } finally {
            // Errors must release the semaphore too, or DetectionWorker stays blocked in acquire.
            this.semaphore.release();
        }

    }
}
