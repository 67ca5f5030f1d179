package com.rentatix.rentatix2.views;

/**
 * Hears a queue of searches run off the UI thread: each search done, all done, or cancelled.
 */
public interface SearchQueueListener {

    void onSearchProgress();

    void onSearchesComplete();

    void onSearchesCancelled();
}
