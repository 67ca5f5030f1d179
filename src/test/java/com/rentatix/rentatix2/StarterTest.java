package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import android.support.v4.view.ViewPager;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * The start behind the licence check, with the launch options the factory builds: loading, the
 * first-time guide's pages, signing up from the guide against the server, then the tracking
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {

    private ReplacementServer server;

    @After
    public void tearDown() {
        DataManager.getInstance().shutdown();
        server.stop();
    }

    @Test
    public void firstStartShowsTheGuideSignsUpThenOpensTracking() throws Exception {
        server = SdkTestSupport.serve("{}");
        DataManager dataManager = SdkTestSupport.freshDataManager();
        dataManager.getPreferences().edit().putString("phoneServerUrl", "http://127.0.0.1:" + server.port() + "/").apply();
        LaunchOptions options = new LaunchOptions();
        options.setUserAgentName("Shark Tracker");
        options.setVersion("1.0.0");
        Intent launch = new Intent(AppTestSupport.context(), StarterActivity.class)
                .putExtra("com.rentatix.rentatix.launchOptions", options);

        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTestSupport.runUntil(() -> starter.guidePager.getVisibility() == View.VISIBLE && dataManager.isInitialised());
        ViewPager pages = (ViewPager) starter.guidePager.getChildAt(0);
        assertEquals(7, pages.getAdapter().getCount());

        pages.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        starter.findViewById(R.id.rentatix_ftg_login_button_signup).performClick();
        ((EditText) starter.findViewById(R.id.rentatix_txt_username)).setText("ann");
        ((EditText) starter.findViewById(R.id.rentatix_txt_password)).setText("secret1");
        ((EditText) starter.findViewById(R.id.rentatix_txt_confirm_password)).setText("secret1");
        ((EditText) starter.findViewById(R.id.rentatix_txt_email)).setText("ann@example.com");
        starter.findViewById(R.id.rentatix_btnAction).performClick();

        AppTestSupport.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(starter).peekNextStartedActivity() != null;
        });
        assertEquals(CustomTrackingActivity.class.getName(),
                shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(starter.isFinishing());
        assertEquals("ann", dataManager.getSessionManager().getUsername());
        assertTrue(dataManager.getSessionManager().isRegistered());
    }
}
