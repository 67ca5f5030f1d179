package com.rentatix.rentatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.RentatixSetupCallback;

import obbenia.DownloadListener;

import org.json.JSONObject;

import stubserver.ReplacementServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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

    /** The host, as the context sees it, becomes a device the SDK runs on: location, a camera and OpenGL ES 2.0. */
    public static void arCapableDevice(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x00020000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /** A replacement server holding the given sdk.json. */
    public static ReplacementServer serve(String sdkJson) throws Exception {
        Path data = Files.createTempDirectory("sdk");
        Files.write(data.resolve("sdk.json"), sdkJson.getBytes(StandardCharsets.UTF_8));
        return ReplacementServer.start(data);
    }

    /** The link the server gives a user to share the channel. */
    public static String shareLink(ReplacementServer server, String channelId) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/channels/shareLink?id=" + channelId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("shareLink");
        }
    }

    /** A fresh SDK whose back end is the server. */
    public static DataManager pointedAt(ReplacementServer server) throws Exception {
        DataManager dataManager = freshDataManager();
        String base = "http://127.0.0.1:" + server.port() + "/";
        dataManager.getPreferences().edit().putString("phoneServerUrl", base).putString("matchServerUrl", base + "match").apply();
        return dataManager;
    }

    /** A fresh SDK set up against the server as the start does, behind the licence check. */
    public static DataManager launched(ReplacementServer server) throws Exception {
        DataManager dataManager = pointedAt(server);
        launch(dataManager);
        return dataManager;
    }

    /** Loads the SDK without its splash, as the start does, and checks that it loaded. */
    public static void launch(DataManager dataManager) throws InterruptedException {
        LaunchOptions options = new LaunchOptions();
        options.setUserAgentName("Shark Tracker");
        options.setVersion("1.0.0");
        final int[] outcome = {-1};
        dataManager.launchNoSplash(options, new RentatixSetupCallback() {
            @Override
            public void onLoaded() {
                outcome[0] = 0;
            }

            @Override
            public void onLoadWarning(int reason) {
            }

            @Override
            public void onLoadFail(int reason) {
                outcome[0] = reason;
            }
        });
        AppTestSupport.runUntil(() -> outcome[0] != -1);
        assertEquals(0, outcome[0]);
    }

    /** launched(server), its content synced until the aura is tracked. */
    public static DataManager launchedWith(ReplacementServer server, String auraId) throws Exception {
        final DataManager dataManager = launched(server);
        dataManager.startAuraSync();
        AppTestSupport.runUntil(() -> dataManager.getTracker().getAura(auraId) != null);
        return dataManager;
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
