/*
 * Pairs a runnable with the wall-clock millisecond at which it was wrapped; TimestampComparator
 * uses that value to put newer runnables first.
 */
package com.rentatix.rentatix2.utils;

final class QueuedRunnable {
	final PriorityRunnableQueue queue;

	public Runnable runnable;
	public long timestamp;

	public QueuedRunnable(PriorityRunnableQueue queue, Runnable runnable) {
		this.queue = queue;
		this.runnable = runnable;
		timestamp = System.currentTimeMillis();
	}
}
