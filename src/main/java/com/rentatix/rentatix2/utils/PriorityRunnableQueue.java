/*
 * Adapts a PriorityBlockingQueue of QueuedRunnable wrappers to BlockingQueue<Runnable>. Each
 * insert wraps the runnable with the time it was wrapped, and each take, poll or remove unwraps
 * it. TimestampComparator orders the wrappers so the newest runnable is handed out first.
 * Runnables stamped in the same millisecond come out in no defined order relative to each other.
 */
package com.rentatix.rentatix2.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Custom {@link BlockingQueue} implementation for {@link Runnable}s which hands out the most recently added runnable
 * first.  {@code contains}, {@code containsAll}, {@code retainAll}, {@code drainTo}, {@code toArray} and
 * {@code iterator} are not supported.
 */
final class PriorityRunnableQueue implements BlockingQueue<Runnable> {
	private final Comparator<QueuedRunnable> comparator = new TimestampComparator(this);

	/**
	 * The 100 is only an initial capacity; the underlying queue grows without bound, so offers
	 * never fail for lack of room.
	 */
	private final PriorityBlockingQueue<QueuedRunnable> queue = new PriorityBlockingQueue<QueuedRunnable>(100, comparator);

	public final boolean add(Runnable runnable) {
		return queue.add(new QueuedRunnable(this, runnable));
	}

	public final boolean addAll(Collection<? extends Runnable> collection) {
		List<QueuedRunnable> list = new ArrayList<QueuedRunnable>();
		for (Runnable runnable : collection) {
			list.add(new QueuedRunnable(this, runnable));
		}
		return queue.addAll(list);
	}

	public final void clear() {
		queue.clear();
	}

	public final boolean containsAll(Collection<?> arg0) {
		return false;
	}

	public final Runnable element() {
		// Throws NoSuchElementException when the queue is empty, unlike peek, which returns null.
		return queue.element() == null ? null : queue.element().runnable;
	}

	public final boolean isEmpty() {
		return queue.isEmpty();
	}

	public final Iterator<Runnable> iterator() {
		return null;
	}

	public final boolean offer(Runnable runnable) {
		return queue.offer(new QueuedRunnable(this, runnable));
	}

	public final boolean offer(Runnable runnable, long timeout, TimeUnit timeoutUnit) throws InterruptedException {
		return queue.offer(new QueuedRunnable(this, runnable), timeout, timeoutUnit);
	}

	public final Runnable peek() {
		return queue.peek() == null ? null : queue.peek().runnable;
	}

	/**
	 * Returns null at once when the queue is empty, where remove() would throw.
	 */
	public final Runnable poll() {
		QueuedRunnable runnable = queue.poll();
		return runnable == null ? null : runnable.runnable;
	}

	public final Runnable poll(long timeout, TimeUnit timeoutUnit) throws InterruptedException {
		QueuedRunnable runnable = queue.poll(timeout, timeoutUnit);
		return runnable == null ? null : runnable.runnable;
	}

	public final void put(Runnable runnable) throws InterruptedException {
		queue.put(new QueuedRunnable(this, runnable));
	}

	public final Runnable remove() {
		QueuedRunnable runnable = queue.remove();
		return runnable == null ? null : runnable.runnable;
	}

	/**
	 * Removes each element by reference through remove(Object). remove is evaluated before the ||,
	 * so it runs for every element, and the result stays true once any removal succeeds.
	 */
	public final boolean removeAll(Collection<?> collection) {
		boolean result = false;
		for (Object o : collection) {
			result = remove(o) || result;
		}

		return result;
	}

	public final boolean retainAll(Collection<?> arg0) {
		return false;
	}

	public final int size() {
		return queue.size();
	}

	public final Object[] toArray() {
		return null;
	}

	public final <T> T[] toArray(T[] array) {
		return null;
	}

	public final boolean contains(Object arg0) {
		return false;
	}

	public final int drainTo(Collection<? super Runnable> arg0) {
		return 0;
	}

	public final int drainTo(Collection<? super Runnable> arg0, int arg1) {
		return 0;
	}

	/**
	 * Returns Integer.MAX_VALUE because the underlying queue is unbounded.
	 */
	public final int remainingCapacity() {
		return queue.remainingCapacity();
	}

	/**
	 * Blocks until a wrapper is available, then returns the runnable it holds.
	 */
	public final Runnable take() throws InterruptedException {
		QueuedRunnable runnable = queue.take();
		return runnable == null ? null : runnable.runnable;
	}

	/**
	 * Compares the wrapped runnable by reference rather than by equals, and removes every wrapper
	 * holding it, so a runnable queued twice loses both entries.
	 */
	public final boolean remove(Object o) {
		boolean removed = false;
		Iterator<QueuedRunnable> iterator = queue.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().runnable == o) {
				iterator.remove();
				removed = true;
			}
		}

		return removed;
	}
}
