/*
 * Tracks the current connection type and a smoothed connectivity level, and passes both to a
 * ConnectivityNotifier. recordSample turns each transfer into a bucket keyed by its midpoint time.
 * recalculate averages the buckets from the last 30 seconds together with a running mean of older
 * ones, then caps the result at the connection type's maximum level. pause forces
 * CONNECTION_NOSERVER until resume restores Wi-Fi or cell from DataManager.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectivityMonitor {

    ConnectivityNotifier notifier;

    private boolean paused = false;
    private ConnectivityObserver.ConnectionType connectionType;
    private double averageRate = 0.0;
    /**
     * Maps sample time in milliseconds to bucket; the map is concurrent so recalculate can remove
     * entries while it iterates.
     */
    private final Map<Long, ConnectivityBucket> samples = new ConcurrentHashMap<Long, ConnectivityBucket>(); 
    /**
     * Weight given to the running mean in recalculate; it grows to the largest count of recent
     * samples seen so far.
     */
    private int maxSamples = 1;
    /**
     * Count of expired samples folded into averageBucketValue; because it starts at 3, the initial
     * mean of 3.0 weighs as three samples when the first expired sample arrives.
     */
    private int sampleCount = 3;
    private double averageBucketValue = 3.0;
    
    private final static Map<ConnectivityBucket, Integer> bucketThresholds;
    static {
        Map<ConnectivityBucket, Integer> tMap = new HashMap<ConnectivityBucket, Integer>();
        tMap.put(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN, 0);
        tMap.put(ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL, 106);
        tMap.put(ConnectivityBucket.CONNECTIVITY_BUCKET_OK, 400);
        tMap.put(ConnectivityBucket.CONNECTIVITY_BUCKET_GOOD, 2080);
        tMap.put(ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT, 15000);
        bucketThresholds = Collections.unmodifiableMap(tMap);
    }

    /**
     * Buckets in ascending threshold order, which the search in recordSample depends on.
     */
    private final static ConnectivityBucket[] buckets = new ConnectivityBucket[] {
            ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN,
            ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL,
            ConnectivityBucket.CONNECTIVITY_BUCKET_OK,
            ConnectivityBucket.CONNECTIVITY_BUCKET_GOOD,
            ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT };
    
    public ConnectivityMonitor(Handler handler)
    {
        this.connectionType = ConnectionType.CONNECTION_UNKNOWN;
        this.averageRate = 0.0;
        this.notifier = new ConnectivityNotifier(handler);
    }
    
    public final void addObserver(ConnectivityObserver observer)
    {
        this.notifier.addObserver(observer);
    }
    
    public final void removeObserver(ConnectivityObserver observer)
    {
        this.notifier.removeObserver(observer);
    }
    
    public final void pause()
    {
        this.paused = true;
        setConnectionType(ConnectivityObserver.ConnectionType.CONNECTION_NOSERVER);
    }

    public final void resume()
    {
        if (this.paused)
        {
            // Clears paused; if DataManager reports neither Wi-Fi nor mobile, the type stays
            // CONNECTION_NOSERVER.
            this.paused = !this.paused;
            
            if (DataManager.getInstance().isWifi())
            {
                setConnectionType(ConnectivityObserver.ConnectionType.CONNECTION_WIFI);
            }
            else if (DataManager.getInstance().isMobile())
            {
                setConnectionType(ConnectivityObserver.ConnectionType.CONNECTION_CELL);
            }
        }
    }
    
    public final void setConnectionType(ConnectivityObserver.ConnectionType connectionType)
    {
        // A null type is ignored, so connectionType never becomes null, which recalculate needs
        // when it calls getMaxLevel.
        if (connectionType != null) {
            this.connectionType = connectionType;
            recalculate();
            this.notifier.update(this.averageRate, connectionType);
        }
    }
    
    public final void recordSample(int numBytes, long durationInMS)
    {
        // The timestamp is the transfer's midpoint and the rate is in bytes per second: 1000 bytes
        // over 2000 ms gives a rate of 500, stamped 1000 ms ago.
        long time = System.currentTimeMillis() - (durationInMS/2);
        double rate = numBytes / (durationInMS/1000.0);
        int i;
        ConnectivityBucket bucket = null;

        // Picks the bucket below the first threshold the rate falls under. For example, 500 passes
        // 106 and 400 but is under 2080, so i is 3 and the bucket is OK. A rate of 15000 or more,
        // or an infinite or NaN rate from a zero duration, ends the loop with i equal to the
        // length and gets EXCELLENT.
        for (i = 1; i < buckets.length; i++) {
            if (rate < bucketThresholds.get(buckets[i])) {
                bucket = buckets[i-1];
                break;
            }
        }
        if (i == buckets.length) {
            bucket = buckets[buckets.length - 1];
        }
        
        // Two samples with the same timestamp share a key, so the later one replaces the earlier.
        this.samples.put(time, bucket);

        recalculate();
        this.notifier.setRate(this.averageRate);
    }

    private void recalculate()
    {
        int count = 0;        
        long time = System.currentTimeMillis();

        int sum = 0;
        for (Map.Entry<Long, ConnectivityBucket> entry : this.samples.entrySet()) {
            // Samples older than 30 seconds are removed and folded into the running mean. With a
            // mean of 3.0 over 3 samples, an expired level-1 sample gives (9 + 1) / 4 = 2.5.
            if (time - entry.getKey() > 1000 * 30) {
                this.samples.remove(entry.getKey());
                this.averageBucketValue = ((this.averageBucketValue * sampleCount++) + entry.getValue().getLevel()) / this.sampleCount;
            } else {
                sum += entry.getValue().getLevel();
                count++;
            }
        }

        // Blends the running mean, weighted by maxSamples, with the recent levels. A weight of 1,
        // a mean of 3.0 and one recent level-2 sample give (3.0 + 2) / 2 = 2.5; with no recent
        // samples the result is just the mean.
        double rate = ((this.maxSamples * this.averageBucketValue) + sum) / (this.maxSamples + count);

        this.maxSamples = Math.max(count, this.maxSamples);
        
        // The average is capped at the current connection type's maximum level.
        this.averageRate = Math.min(this.connectionType.getMaxLevel(), rate);
    }

    public final ConnectionType getConnectionType()
    {
        return this.connectionType;
    }
    public final ConnectivityBucket getBucket()
    {
        // Floors the average to an integer level, so 2.5 maps to the bucket for level 2.
        return ConnectivityBucket.fromLevel((int) Math.floor(this.averageRate));
    }
}
