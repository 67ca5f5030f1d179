package com.bralario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralario.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the application, the splash and its delay, then the tabs on the Tracker tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheTabsOnTheTrackerMap() throws Exception {
        AppTestSupport.freshDatabase();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.runUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(BralarioTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The application's GCM registration came back to the app's push service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(s -> GCMIntentService.class.getName().equals(s.getComponent().getClassName())));

        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class, next).setup().get();
        assertEquals("tabTracker", tabs.getTabHost().getCurrentTabTag());
        Activity group = tabs.getLocalActivityManager().getActivity("tabTracker");
        assertTrue(group instanceof TrackerGroupActivity);
        assertTrue(((TrackerGroupActivity) group).getLocalActivityManager()
                .getActivity("TrackerMapActivity") instanceof TrackerMapActivity);
    }
}
