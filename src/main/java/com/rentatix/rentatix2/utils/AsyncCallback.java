package com.rentatix.rentatix2.utils;

/**
 * A generic callback for notifying interested parties that an asynchronous operation has completed or failed.
 *
 * @param <TYPE> the type of the result delivered when the operation succeeds.
 */
public abstract class AsyncCallback<TYPE> {
	/**
	 * The asynchronous operation completed successfully and returned a result.
	 * @param result The object returned from the asynchronous operation.
	 */
	public abstract void onSuccess(TYPE result);
	/**
	 * The asynchronous operation was cancelled before it could begin or complete.
	 */
	public abstract void onCancelled();
	/**
	 * An error prevented the asynchronous operation from completing.
	 * @param error A {@link TwitterHelper.ErrorPackage} describing the error which prevented the operation from completing, or null if no result was produced.
	 */
	public abstract void onError(TwitterHelper.ErrorPackage error);
}
