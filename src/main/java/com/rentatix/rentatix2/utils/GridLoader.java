package com.rentatix.rentatix2.utils;

import android.os.Handler;

import com.rentatix.rentatix.application.Logger2;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A grid loader, which consolidates image load requests on views, so that recycles, item removals
 * and so on, can be reliably executed without crashing. This object is a singleton.
 *
 */
public final class GridLoader
{
    /**
     * Default logger for the grid loading operations.
     */
    public static final Logger2 LOG = new Logger2("grid");

    /**
     * Protected constructor for the singleton.
     */
    protected GridLoader()
    {
    }

    /**
     * Creates the executor to use. This method will set up the threads, and containing queue.
     *
     * @return the new executor to use
     */
    private static ExecutorService createExecutor()
    {
        // Exactly two worker threads. Waiting tasks are held in a PriorityRunnableQueue.
        return new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new PriorityRunnableQueue());
    }

    /**
     * The singleton grid loader.
     */
    private static GridLoader instance;

    /**
     * Gets the singleton implementation for the grid loader.
     *
     * @return the default grid loader
     */
    public static GridLoader getInstance()
    {
        // Created on first call. The Handler field binds to the calling thread's Looper, so the
        // first call must come from a thread that has one.
        if (instance == null) {
            instance = new GridLoader();
        }

        return instance;
    }

    /**
     * Requests are grouped three per task. Between calls, count holds 0 to 2 filled slots.
     */
    int count = 0;
    String[] urls = new String[3];
    BitmapSource[] loaders = new BitmapSource[3];
    BitmapConsumer[] callbacks = new BitmapConsumer[3];
    private final Object lock = new Object();
    private final Runnable cleanupTask = new LoadRunnable(this);
    private final Handler handler = new Handler();
    final ConcurrentHashMap<String, PendingLoad> loadersByUrl = new ConcurrentHashMap<String, PendingLoad>();

    ExecutorService executor = createExecutor();

    /**
     * Enqueues the specified load task for execution, which will load the resource
     * and send it to the view for display.
     *
     * @param aUrl the url from where to load the resource from
     * @param aSource the source of the bitmap that needs to be loaded
     * @param aConsumer the target where to set the loaded bitmap
     */
    public void enqueue(final String aUrl, final BitmapSource aSource, final BitmapConsumer aConsumer)
    {
        synchronized (lock) {
            // Each call cancels the pending cleanupTask and posts it again 275 ms later, so it
            // runs only after 275 ms with no new request.
            handler.removeCallbacks(cleanupTask);
            // Builds a fresh executor after shutdown(), so enqueue still works afterwards.
            if (executor.isShutdown()) {
                executor = createExecutor();
            }
            loaders[count] = aSource;
            callbacks[count] = aConsumer;
            urls[count] = aUrl;
            count += 1;

            // The full batch is copied so the task owns its own arrays while the shared ones are
            // cleared and refilled.
            if (this.count == 3) {
                final LoaderRemovalCallback targetCallback = new LoaderRemovalCallback(this);
                final BitmapSource[] targetLoaders = new BitmapSource[loaders.length];
                final BitmapConsumer[] targetCallbacks = new BitmapConsumer[callbacks.length];
                final String[] targetUrls = new String[urls.length];
                System.arraycopy(loaders, 0, targetLoaders, 0, loaders.length);
                System.arraycopy(callbacks, 0, targetCallbacks, 0, callbacks.length);
                System.arraycopy(urls, 0, targetUrls, 0, urls.length);

                final BitmapLoadTask loadTask = new BitmapLoadTask(targetLoaders, targetCallbacks, targetUrls, count, targetCallback);
                // Every URL in the batch maps to the same PendingLoad, so a lookup by any one of
                // them finds the whole batch.
                final PendingLoad loaderResult = new PendingLoad(executor.submit(loadTask), count);
                for (int i=0; i<count; ++i) {
                    loadersByUrl.put(urls[i], loaderResult);
                }
                this.count = 0;
                Arrays.fill(loaders, null);
                Arrays.fill(urls, null);
                Arrays.fill(callbacks, null);
            }

            handler.postDelayed(cleanupTask, 275);
        }
    }

    /**
     * Cancels a pending load if any.
     *
     * @param aUrl the url of the load to cancel
     */
    public void cancelLoad(final String aUrl)
    {
        if (aUrl != null) {
            synchronized (lock) {
                if (loadersByUrl.get(aUrl) != null) {
                    if (loadersByUrl.get(aUrl).addKey(aUrl)) {
                        if (loadersByUrl.get(aUrl).getKeys() != null) {
                            for (String key : loadersByUrl.get(aUrl).getKeys()) {
                                loadersByUrl.remove(key);
                            }
                        }
                    }
                }

                // Also drops the URL from the batch not yet submitted, moving later entries down.
                // Stops at the first match.
                for (int i=0; i<count; ++i) {
                    if (aUrl.equals(urls[i])) {
                        count -= 1;

                        final String[] newUrls = new String[3];
                        final BitmapSource[] newLoaders = new BitmapSource[3];
                        final BitmapConsumer[] newCallbacks = new BitmapConsumer[3];

                        System.arraycopy(urls, 0, newUrls, 0, i);
                        System.arraycopy(loaders, 0, newLoaders, 0, i);
                        System.arraycopy(callbacks, 0, newCallbacks, 0, i);

                        if (i < count) {
                            System.arraycopy(urls, i+1, newUrls, i, count - i + 1);
                            System.arraycopy(loaders, i+1, newLoaders, i, count - i + 1);
                            System.arraycopy(callbacks, i+1, newCallbacks, i, count - i + 1);
                        }

                        urls = newUrls;
                        loaders = newLoaders;
                        callbacks = newCallbacks;

                        return;
                    }
                }
            }
        }
    }

    /**
     * Shuts down the current tasks, waiting for their termination.
     */
    public void shutdown()
    {
        synchronized (lock) {
            handler.removeCallbacks(cleanupTask);
            executor.shutdown();
            try {
                // Waits at most 5000 ms. The queued state is cleared whether the wait ends, times
                // out or is interrupted.
                executor.awaitTermination(5000, TimeUnit.MILLISECONDS);
            }
            catch (final InterruptedException exception) {
                // The message is built but not logged
                final String message = "Exception occured awaiting termination of grid loading tasks: " + exception.toString();
            }

            this.loadersByUrl.clear();

            this.count = 0;
            Arrays.fill(this.loaders, null);
            Arrays.fill(this.urls, null);
            Arrays.fill(callbacks, null);
        }
    }
}
