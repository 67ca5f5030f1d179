package com.rentatix.rentatix.application;

import java.util.concurrent.CountDownLatch;

/* package */ final class CountDownTask implements Runnable {

    /**
     * @param latch - object to tick when complete
     */
    public CountDownTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        // The latch is created with a count of 1, so one run releases the waiter; later runs have
        // no effect.
        latch.countDown();
        
    }

    private final CountDownLatch latch;
}
