/*
 * Runnable that hands one training-assessment status to every listener registered on a tracker.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.TrackerAssessmentListener;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;

final class NotifyAssessmentTask implements Runnable {

    final Tracker tracker;
    final TrainingAssessmentStatus status;

    NotifyAssessmentTask(Tracker tracker, TrainingAssessmentStatus status) {
        this.tracker = tracker;
        this.status = status;
    }

    @Override
    public final void run() {
        // The whole loop holds the tracker's listener lock, so code synchronizing on it cannot
        // change the list mid-iteration, and listeners run while it is held.
        synchronized (tracker.trackerAssessmentListenerLock) {
            for (TrackerAssessmentListener l : tracker.trackerAssessmentListeners)
                l.onTrainingAssessment(status);
        }
    }
}
