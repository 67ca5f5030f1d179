package com.rentatix.rentatix;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.application.DataManager;

import obbenia.DownloadListener;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Shared steps of the SDK's tests. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** The DataManager singleton outlives a test's application: shut it down and make a new one. */
    public static DataManager freshDataManager() throws Exception {
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DataManager old = (DataManager) instance.get(null);
        if (old != null) {
            old.shutdown();
            instance.set(null, null);
        }
        return DataManager.createInstance(AppTestSupport.context());
    }

    /** What a download listener heard: a result, or the string id of an error. */
    public static final class Reply implements DownloadListener {
        public volatile Object result;
        public volatile int error;
        volatile boolean done;

        @Override
        public void onResult(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onProgress(int error) {
            this.error = error;
            done = true;
        }
    }

    /** Starts a call with a listener and waits, running the main looper, until it answers. */
    public static Reply call(Consumer<DownloadListener> start) throws InterruptedException {
        final Reply reply = new Reply();
        start.accept(reply);
        AppTestSupport.runUntil(() -> reply.done);
        return reply;
    }

    @SuppressWarnings("unchecked")
    public static <T> T result(Consumer<DownloadListener> start) throws InterruptedException {
        Reply reply = call(start);
        if (reply.error != 0) {
            throw new AssertionError("failed with error " + reply.error);
        }
        return (T) reply.result;
    }
}
