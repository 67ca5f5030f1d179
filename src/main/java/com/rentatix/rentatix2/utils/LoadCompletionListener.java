/*
 * Callback that a BitmapLoadTask invokes after it has handed every bitmap to its consumer.
 */
package com.rentatix.rentatix2.utils;

interface LoadCompletionListener {
	void onLoadCompleted(BitmapLoadTask done);
}
