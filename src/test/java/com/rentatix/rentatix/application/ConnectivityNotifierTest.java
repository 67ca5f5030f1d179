/*
 * Drives a notifier whose callbacks run on the main looper and records each callback as a string
 * in arrival order, so a test can assert the exact sequence one observer hears. The observer reads
 * the type and rate straight off the notifier, so each string shows the value current when its
 * callback ran. Scheduled work lives in the notifier's executor, which is shut down after each
 * test so it cannot outlive it.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connectivity notifier tells each observer, on its handler, what changed since the observer
 * last heard: the connection type, the bucket of the averaged level, the level itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityNotifierTest {

    private final ConnectivityNotifier notifier = new ConnectivityNotifier(new Handler(Looper.getMainLooper()));
    private final List<String> heard = new ArrayList<String>();

    private final ConnectivityObserver observer = new ConnectivityObserver() {
        @Override
        public void onConnectionTypeChanged() {
            heard.add("type " + notifier.connectionType);
        }

        @Override
        public void onConnectivityBucketChanged(ConnectivityBucket bucket) {
            heard.add(bucket.name());
        }

        @Override
        public void onRateChanged() {
            heard.add("rate " + notifier.rate);
        }
    };

    @After
    public void stopScheduler() {
        notifier.executor.shutdownNow();
    }

    /**
     * Waits until count entries past the present size have arrived and returns just those. With
     * three heard and count 1, it waits for four and returns the entries from index 3. Any extra
     * entry that arrives first is included too, so an unexpected notice makes the equality check
     * fail.
     */
    private List<String> next(int count) throws InterruptedException {
        final int size = heard.size() + count;
        AppTestSupport.runUntil(() -> heard.size() >= size);
        return new ArrayList<String>(heard.subList(size - count, heard.size()));
    }

    @Test
    public void observersHearOnlyWhatChangedWithTheLevelFlooredToABucket() throws Exception {
        notifier.addObserver(observer);
        notifier.update(2.7, ConnectionType.CONNECTION_WIFI);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new observer waits for its first run", heard.isEmpty());

        // Advancing the looper clock by 600 ms lets the observer's first run happen. After it, the
        // first rate brings type, bucket and rate together, because this observer has heard none
        // of them yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        notifier.setRate(2.7);
        assertEquals(List.of("type CONNECTION_WIFI", "CONNECTIVITY_BUCKET_OK", "rate 2.7"), next(3));

        // 2.9 lands in the same bucket as 2.7, so only the rate is new.
        notifier.setRate(2.9);
        assertEquals(List.of("rate 2.9"), next(1));

        // Changing the type alone is heard only as a type notice; the level argument of -1 brings
        // no bucket or rate notice here.
        notifier.update(-1, ConnectionType.CONNECTION_DOWN);
        assertEquals(List.of("type CONNECTION_DOWN"), next(1));

        notifier.setRate(0.4);
        // 0.4 moves to the lowest bucket and 4.0 to the top one, and each change brings its bucket
        // notice ahead of the rate.
        assertEquals(List.of("CONNECTIVITY_BUCKET_DOWN", "rate 0.4"), next(2));

        notifier.setRate(4.0);
        assertEquals(List.of("CONNECTIVITY_BUCKET_EXCELLENT", "rate 4.0"), next(2));
    }
}
