package com.rentatix.rentatix2.utils;

import java.util.Arrays;
import java.util.concurrent.Future;

final class PendingLoad {
	private Future<?> future;

	private final boolean cancelled = false;

	private final int total;

	private int remaining;

	private final String[] keys;

	public PendingLoad(Future<?> future, int total) {
		this.future = future;
		this.total = total;
		remaining = total;
		keys = new String[total];
	}

	/**
	 * Records one key. For total 3, the first two calls return false. The third returns true and
	 * cancels the future without interrupting it. Later calls record nothing and return true. A key
	 * already recorded is not counted again and returns false while the future is not cancelled.
	 */
	public final boolean addKey(String key) {
		boolean result = true;

		if (remaining != 0 && Arrays.asList(keys).contains(key)) {
			result = false;
		} else if (remaining != 0) {
			keys[total - remaining] = key;
			remaining--;
			if (remaining == 0) {
				future.cancel(false);
				future = null;
			} else {
				result = false;
			}
		}

		return result;
	}

	public final String[] getKeys() {
		return keys;
	}
}
