package com.rentatix.rentatix.interfaces;

/**
 * Told by the connectivity notifier when the connection type, the quality bucket or the averaged
 * rate changes.
 */
public interface ConnectivityObserver {

    /**
     * Quality of the connection; the levels rise from DOWN to EXCELLENT, UNKNOWN is below them.
     */
    enum ConnectivityBucket {
        CONNECTIVITY_BUCKET_UNKNOWN(-1),
        CONNECTIVITY_BUCKET_DOWN(0),
        CONNECTIVITY_BUCKET_MARGINAL(1),
        CONNECTIVITY_BUCKET_OK(2),
        CONNECTIVITY_BUCKET_GOOD(3),
        CONNECTIVITY_BUCKET_EXCELLENT(4);

        private final int level;

        ConnectivityBucket(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        /** The bucket of that level; levels outside DOWN to EXCELLENT give UNKNOWN. */
        public static ConnectivityBucket fromLevel(int level) {
            for (ConnectivityBucket bucket : values()) {
                if (bucket.level == level) {
                    return bucket;
                }
            }
            return CONNECTIVITY_BUCKET_UNKNOWN;
        }
    }

    /**
     * Kind of connection, with the highest bucket level it allows.
     */
    enum ConnectionType {
        CONNECTION_UNKNOWN(ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT),
        CONNECTION_DOWN(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN),
        CONNECTION_NOSERVER(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN),
        CONNECTION_CELL(ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT),
        CONNECTION_WIFI(ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT);

        private final ConnectivityBucket maxBucket;

        ConnectionType(ConnectivityBucket maxBucket) {
            this.maxBucket = maxBucket;
        }

        public int getMaxLevel() {
            return maxBucket.getLevel();
        }
    }

    void onConnectionTypeChanged();

    void onConnectivityBucketChanged(ConnectivityBucket bucket);

    void onRateChanged();
}
