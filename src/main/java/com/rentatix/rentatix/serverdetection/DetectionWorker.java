/*
 * Loop run by each Service worker thread. It asks the Service whether a frame is queued; if one
 * is, it hands an ImageMatchAction to DataManager and blocks until WorkerCallback releases the
 * semaphore. Each of the three exit paths counts down Service.workersDone exactly once, and
 * Service.stop waits on that latch.
 */
package com.rentatix.rentatix.serverdetection;

import com.rentatix.rentatix.actions.ImageMatchAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.LocaleHelper;

import java.util.concurrent.Semaphore;

/**
 * While jobs are queued, runs one ImageMatchAction at a time and waits for its callback;
 * otherwise it polls every 650 ms.
 */
final class DetectionWorker implements Runnable {
    final Service service;

    DetectionWorker(Service service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Local to each thread and reused for every job, so the two workers never share permits.
        Semaphore jobCompleted = new Semaphore(0);

        while(true) {
            if(this.service.hasQueuedJobs()) {
                LocaleHelper.checkpoint();
                // Drops any leftover permit so that acquire below can only return after this job's
                // callback.
                jobCompleted.drainPermits();
                WorkerCallback callback = new WorkerCallback(this, jobCompleted);
                ImageMatchAction action = new ImageMatchAction(this.service, callback);
                DataManager.getInstance().executeAction(action);

                // block until the callback reports the match result
                try {
                    jobCompleted.acquire();
                    continue;
                } catch (InterruptedException e) {
                    // An interrupt from Service.stop ends the thread while it waits for a result.
                    this.service.workersDone.countDown();
                    return;
                }
            }

            // With no job queued and a stop requested, the worker counts down and exits. The only
            // other ways out are interrupts.
            if(this.service.stopped) {
                this.service.workersDone.countDown();
            } else {
                try {
                    Thread.sleep(650L);
                    continue;
                } catch (InterruptedException e) {
                    this.service.workersDone.countDown();
                }
            }

            return;
        }
    }
}
