/*
 * Bounded producer-consumer pipeline for camera frames. submitImage copies each frame's pixels
 * into one shared IntBuffer and queues a JobMetaData for it. Worker threads started by start poll
 * hasQueuedJobs, and writeImage, the ImageWriter method, takes the oldest job through takeJob and
 * compresses it to JPEG. Pixels sit back to back in submission order, so jobs must leave in that
 * order. jobLock guards the queue and the buffer together, bufferLock admits one submitter at a
 * time, and spaceAvailable wakes a waiting submitter after space is freed. Jobs older than three
 * seconds are purged before each check.
 */
package com.rentatix.rentatix.serverdetection;

import android.graphics.Bitmap;
import android.os.Build;

import com.rentatix.rentatix.actions.ImageWriter;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.data.LocaleHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class Service implements ImageWriter {
    /**
     * Pixel capacity of the buffer: 393216 ints on API 16 and later, otherwise 262144.
     */
    private final int bufferCapacity;
    private int count;
    private final Runnable workerTask;
    final DetectionListener listener;
    private final int threadCount;
    /**
     * Ordered by timestamp, which submitImage keeps strictly increasing, so poll returns jobs in
     * the order their pixels were written.
     */
    private final Queue<JobMetaData> jobQueue;
    private final ReentrantLock jobLock;
    /**
     * Starts with no permits. It is released when jobs are taken or expire, and acquired by
     * submitImage while that method waits for space.
     */
    private final Semaphore spaceAvailable;
    private final ReentrantLock bufferLock;
    /**
     * Kept in write mode between calls. Readers flip it, read from the front, then compact it back
     * into write mode.
     */
    private final IntBuffer pixelBuffer;
    private final Set<Thread> threads;
    final MatchCache matchCache;
    final Logger2 logger;
    private boolean started;
    /**
     * Stamp of the last queued job, so that each new stamp is at least one greater.
     */
    private long lastTimestamp;
    /**
     * Set by stop to end the worker loops and break submitImage's wait; start clears it.
     */
    boolean stopped;
    /**
     * start replaces it with a latch counting threadCount. Each worker counts it down once when it
     * exits, and stop waits up to 1000 ms for it to reach zero.
     */
    CountDownLatch workersDone;

    public Service(DetectionListener l) {
        this.bufferCapacity = (int) (Build.VERSION.SDK_INT >= 16 ? 393216.0 : 262144.0);
        this.logger = new Logger2("ServerDetectionExecutor");
        this.stopped = false;
        this.started = false;
        this.threadCount = 2;
        this.workersDone = new CountDownLatch(0);
        this.workerTask = new DetectionWorker(this);
        this.threads = new HashSet();
        this.listener = l;
        this.matchCache = new MatchCache();
        // An initial capacity of 3 only sizes the heap; PriorityBlockingQueue grows as needed.
        this.jobQueue = new PriorityBlockingQueue(3, new TimestampComparator(this));
        // Fair locks are handed to waiting threads in arrival order.
        this.jobLock = new ReentrantLock(true);
        this.pixelBuffer = IntBuffer.allocate(this.bufferCapacity);
        this.bufferLock = new ReentrantLock(true);
        this.spaceAvailable = new Semaphore(0);
    }

    public final void start(HashMap<String, String> map) {
        // A non-null map replaces the whole match cache; null keeps it.
        if(map != null) {
            this.matchCache.evictAll();
            this.matchCache.putAll(map);
        }

        this.stopped = false;
        // A CountDownLatch can't be reset, so each start needs a new one.
        this.workersDone = new CountDownLatch(this.threadCount);
        this.started = true;

        // Both threads share the one DetectionWorker, which keeps no per-thread state in fields.
        for(int i = 0; i < this.threadCount; ++i) {
            Thread t = new Thread(this.workerTask);
            this.threads.add(t);
            t.start();
        }

    }

    // Drops jobs older than three seconds together with their pixels at the head of the buffer.
    private void removeExpiredJobs() {
        try {
            // lockInterruptibly lets stop's interrupt end the wait for the lock. In that case
            // nothing is removed.
            this.jobLock.lockInterruptibly();
            boolean ex = false;
            Iterator iterator = this.jobQueue.iterator();

            while(iterator.hasNext()) {
                JobMetaData meta = (JobMetaData)iterator.next();
                // Reading pixelCt ints off the front and compacting drops that many pixels from
                // the buffer head. Example: with a 1000-pixel job and a 500-pixel job buffered,
                // dropping the first leaves 500 ints at the start.
                if(System.currentTimeMillis() - meta.timestamp > 3000L) {
                    ((Buffer) this.pixelBuffer).flip();
                    this.pixelBuffer.get(new int[meta.pixelCt]);
                    this.pixelBuffer.compact();
                    iterator.remove();
                    ex = true;
                }
            }

            this.jobLock.unlock();
            // One permit is released after unlocking, however many jobs expired, so a waiting
            // submitter re-checks space.
            if(ex) {
                this.spaceAvailable.release();
            }
        } catch (InterruptedException | IllegalMonitorStateException e) {
        }

    }

    private ImageJob takeJob() {
        ImageJob job = null;

        try {
            this.jobLock.lockInterruptibly();
            // poll takes the lowest timestamp, which belongs to the pixels at the buffer head.
            JobMetaData ex = this.jobQueue.poll();
            if(ex != null) {
                int[] rgbArray = new int[ex.pixelCt];
                ((Buffer) this.pixelBuffer).flip();
                this.pixelBuffer.get(rgbArray);
                this.pixelBuffer.compact();
                job = new ImageJob(rgbArray, ex.width, ex.height);
            }

            // Released whether or not a job was taken, so a waiting submitter re-checks space.
            this.spaceAvailable.release();
            this.jobLock.unlock();
        } catch (InterruptedException e) {
            // Returns null on interrupt, and writeImage turns that into an IOException.
            job = null;
        } catch (IllegalMonitorStateException e) {
        }

        return job;
    }

    protected final boolean hasQueuedJobs() {
        boolean pending = false;
        // Expired jobs are purged first, so a queue holding only stale frames reports false.
        this.removeExpiredJobs();

        try {
            this.jobLock.lockInterruptibly();
            if(this.jobQueue.size() > 0) {
                pending = true;
            }

            this.jobLock.unlock();
        } catch (InterruptedException e) {
            pending = false;
        } catch (IllegalMonitorStateException e) {
        }

        return pending;
    }

    private boolean hasSpaceFor(int length) {
        boolean hasSpace = false;
        this.removeExpiredJobs();

        try {
            this.jobLock.lockInterruptibly();
            // The test is strictly greater, so a frame needs one int more free than its length.
            // Example: with capacity 262144 and 200000 ints buffered, remaining is 62144. A frame
            // of 62144 pixels then waits, while one of 62143 pixels fits.
            if(this.pixelBuffer.remaining() > length) {
                hasSpace = true;
            }

            this.jobLock.unlock();
        } catch (InterruptedException e) {
            hasSpace = false;
        } catch (IllegalMonitorStateException e) {
        }

        return hasSpace;
    }

    public final void stop() {
        this.stopped = true;
        Iterator<Thread> iterator = this.threads.iterator();

        Thread t;
        while(iterator.hasNext()) {
            t = iterator.next();
            // Interrupts end workers that are blocked on their semaphore, sleeping, or waiting for
            // jobLock.
            t.interrupt();
        }

        // wake any producer still waiting for buffer space
        while(this.spaceAvailable.hasQueuedThreads()) {
            this.spaceAvailable.release(50);
        }

        try {
            this.stopped = true;
            this.threads.clear();
            // Waits up to 1000 ms for the workers. On timeout, the queue and buffer are left as
            // they are.
            if(!this.workersDone.await(1000L, TimeUnit.MILLISECONDS)) {
                throw new InterruptedException();
            }

            this.jobQueue.clear();
            ((Buffer) this.pixelBuffer).clear();
        } catch (InterruptedException e) {
        }

    }

    public final boolean isRunning() {
        return this.stopped || this.started && this.workersDone.getCount() == 0L;
    }

    public final boolean submitImage(int[] imageRGB, int width, int height) throws IllegalArgumentException {
        // A frame of bufferCapacity pixels or more could never pass hasSpaceFor, so it is rejected
        // before any waiting.
        if(imageRGB.length >= this.bufferCapacity) {
            throw new IllegalArgumentException("Your image data is too big for our internal buffer.");
        } else {
            boolean queued = false;
            long spaceTimer = System.currentTimeMillis();

            try {
                // bufferLock serializes submitters, so only one waits for space at a time and
                // frames enter the buffer whole.
                this.bufferLock.lockInterruptibly();
                // Drops older permits, so the wait below wakes only for space freed after this
                // point.
                this.spaceAvailable.drainPermits();

                // wait for buffer space, giving up after 900 ms
                while(!this.hasSpaceFor(imageRGB.length) && !this.stopped) {
                    if(!this.spaceAvailable.tryAcquire(900L, TimeUnit.MILLISECONDS)) {
                        return false;
                    }

                    // Total elapsed time also bounds the wait, so repeated wakeups that free too
                    // little space can't stretch it past 900 ms.
                    if(System.currentTimeMillis() > spaceTimer + 900L) {
                        return false;
                    }
                }

                // If stop was called during the wait, the frame is not queued and the call returns
                // false.
                if(!this.stopped) {
                    this.jobLock.lockInterruptibly();
                    LocaleHelper.checkpoint();
                    // Appended at the write position, directly after the earlier frames.
                    this.pixelBuffer.put(imageRGB);
                    // The timestamp was taken before waiting for space, so the wait counts toward
                    // the three second expiry. It is kept above the previous frame's so queue order
                    // follows buffer order.
                    long stamp = Math.max(spaceTimer, this.lastTimestamp + 1L);
                    this.lastTimestamp = stamp;
                    // Example: two frames that both start at 1000 ms get stamps 1000 and 1001.
                    this.jobQueue.add(new JobMetaData(stamp, imageRGB.length, width, height));
                    queued = true;
                    this.jobLock.unlock();
                }
            } catch (InterruptedException e) {
                queued = false;
            } catch (IllegalMonitorStateException e) {
                queued = false;
            } finally {
                try {
                    // In finally, so the early returns from the wait still release bufferLock.
                    // Unlocking without holding the lock, after an interrupted lockInterruptibly,
                    // throws IllegalMonitorStateException, which is caught here.
                    this.bufferLock.unlock();
                } catch (IllegalMonitorStateException e) {
                }
            }

            return queued;
        }
    }

    @Override
    public final int writeImage(OutputStream dataStream) throws IOException {
        int byteEstimate = 0;
        // Each call takes exactly one job. An empty queue is reported as an IOException, not as a
        // zero return.
        ImageJob jobData = this.takeJob();
        if(jobData == null) {
            LocaleHelper.checkpoint();
            throw new IOException("No data in Queue to process.");
        } else {
            int[] imageRGB = jobData.pixels;
            int width = jobData.width;
            int height = jobData.height;

            try {
                // createBitmap reads width*height pixels from the array, so the stored size must
                // be covered by the frame's length.
                Bitmap bmp = Bitmap.createBitmap(imageRGB, width, height, Bitmap.Config.ARGB_8888);
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, dataStream);
                // An estimate of the raw bitmap bytes divided by 15. For example, a 640x480
                // ARGB_8888 bitmap is 1228800 bytes, giving 81920.
                byteEstimate = bmp.getByteCount() / 15;
                bmp.recycle();
                LocaleHelper.checkpoint();
                return byteEstimate;
            } catch (OutOfMemoryError e) {
                return byteEstimate;
            }
        }
    }

    public final void resetCount() {
        this.count = 0;
    }

    /**
     * One queued frame: when it was submitted, how many pixels it holds in the buffer, and its size.
     */
    static final class JobMetaData {
        public final long timestamp;
        public final int pixelCt;
        public final int width;
        public final int height;

        JobMetaData(long timestamp, int pixelCt, int width, int height) {
            this.timestamp = timestamp;
            this.pixelCt = pixelCt;
            this.width = width;
            this.height = height;
        }
    }
}
