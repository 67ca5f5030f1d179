/*
 * Callback through which the tracker hands back a training assessment status.
 */
package com.rentatix.rentatix.interfaces;

public interface TrackerAssessmentListener {

    void onTrainingAssessment(TrainingAssessmentStatus status);
}
