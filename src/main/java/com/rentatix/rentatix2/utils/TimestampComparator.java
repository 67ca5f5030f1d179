package com.rentatix.rentatix2.utils;

import java.util.Comparator;

/**
 * A simple {@link Comparator} implementation for {@link QueuedRunnable}s.
 */
final class TimestampComparator implements Comparator<QueuedRunnable> {
	final PriorityRunnableQueue queue;

	TimestampComparator(PriorityRunnableQueue queue) {
		this.queue = queue;
	}

	/**
	 * Sorts by descending timestamp: a stamp of 2000 comes before a stamp of 1000.
	 */
	public final int compare(QueuedRunnable lhs, QueuedRunnable rhs) {
		Long lhsTimestamp = lhs.timestamp;

		// This is backwards, so that the newest runnables come first
		return Long.valueOf(rhs.timestamp).compareTo(lhsTimestamp);
	}
}
