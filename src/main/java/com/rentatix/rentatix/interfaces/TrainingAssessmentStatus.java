package com.rentatix.rentatix.interfaces;

/**
 * The tracker's verdict on an image it was asked to train on.
 */
public interface TrainingAssessmentStatus {
}
