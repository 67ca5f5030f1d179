package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;

/**
 * A start after the first: the augmentation data cached on earlier runs is cleaned up, then the SDK
 * loads.
 */
final class StarterAction implements Runnable {
    final StarterActivity activity;

    StarterAction(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DataManager.restoreInstance(activity.getApplicationContext());
        StarterActivity.cleanUpAugmentationCache(activity, new LoadAction(activity));
    }
}
