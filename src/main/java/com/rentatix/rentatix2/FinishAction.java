package com.rentatix.rentatix2;

/**
 * The splash video finished: the looping video plays on until the tracking screen opens.
 */
final class FinishAction implements Runnable {
    final StarterActivity activity;

    FinishAction(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new LoopVideoRunnable(activity).run();
    }
}
