/*
 * Orders queued jobs by ascending submit timestamp, so the Service priority queue polls the oldest
 * frame first.
 */
package com.rentatix.rentatix.serverdetection;

import java.util.Comparator;

final class TimestampComparator implements Comparator<Service.JobMetaData> {
    final Service service;

    TimestampComparator(Service server) {
        this.service = server;
    }

    @Override
    public final int compare(Service.JobMetaData v1, Service.JobMetaData v2) {
        // Long.compareTo gives the sign directly, with no overflow from subtracting and casting to
        // int.
        return Long.valueOf(v1.timestamp).compareTo(Long.valueOf(v2.timestamp));
    }
}
