package com.bralario.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.bralario.activities.BralarioTabActivity;
import com.bralario.activities.SplashActivity;
import com.bralario.testing.AppTestSupport;
import com.bralario.testing.SharkScene;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.ReplacementServer;

/**
 * The start: runs the app under Robolectric, its host here, the way a device starts it (the
 * application, the splash, the services it starts, then the tabs), with the replacement server on
 * stubs/data standing in for the back ends, and prints what the tabs show.
 * Run: mvn -q test-compile exec:java (the pom names this class).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(Path.of("stubs/data")).useAsHttpProxy().useForHttps();
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            runStartedServices();
            AppTestSupport.runUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class, next).setup().get();
            SharkScene.settle();
            System.out.println("Tabs: " + tabs.getTabWidget().getTabCount() + ", showing "
                    + tabs.getTabHost().getCurrentTabTag());
            System.out.println("Tracker map pins: " + SharkScene.pins(SharkScene.map(tabs)));
        } finally {
            server.stop();
        }
    }

    /** Runs each service the app has started, as the device would, until none is left. */
    private static void runStartedServices() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) classOf(intent);
            ServiceController<? extends Service> service =
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
            AppTestSupport.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
            System.out.println("Ran " + type.getSimpleName());
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
