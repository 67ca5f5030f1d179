/*
 * Robolectric tests of the Home tab. setUp builds the tab host on a fresh database, selects
 * tabHome and keeps both the group activity and its HomeActivity child. Page buttons must start
 * child activities inside that group. Link buttons must send ACTION_VIEW intents whose hosts
 * arrive in button order. On a device marked AR capable, the AR button must log a
 * RentatixKeyException, start nothing, keep the home screen open and leave the licence key null.
 */
package com.bralario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Home tab: its pages open inside the tab, its links open outside the app, and the AR button's
 * launch is refused by the licence check without starting anything.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private HomeTabGroupActivity group;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshDatabase();
        BralarioTabActivity tabs = Robolectric.buildActivity(BralarioTabActivity.class).setup().get();
        tabs.getTabHost().setCurrentTabByTag("tabHome");
        group = (HomeTabGroupActivity) tabs.getLocalActivityManager().getActivity("tabHome");
        home = (HomeActivity) group.getLocalActivityManager().getActivity("HomeActivity");
    }

    @Test
    public void pagesOpenInsideTheTab() {
        // Each page is looked up in the group's own activity manager by the id under which it was
        // started.
        home.findViewById(R.id.tab_home_about).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("AboutActivity") instanceof AboutActivity);
        home.findViewById(R.id.tab_home_why).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("WhyhelpSharkActivity") instanceof WhyhelpSharkActivity);
        home.findViewById(R.id.tab_home_faq).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("FaqActivity") instanceof FaqActivity);
        home.findViewById(R.id.tab_home_terms).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("TermsOfUseActivity") instanceof TermsOfUseActivity);
    }

    @Test
    public void linksOpenOutsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> opened = new ArrayList<String>();
        // The button order here matches the expected host order below. Each click must start an
        // intent, or getData on the missing intent fails.
        for (int id : new int[] {R.id.tab_home_shop, R.id.tab_home_donate, R.id.tab_home_twitter, R.id.tab_home_facebook,
                R.id.tab_home_instagram, R.id.tab_home_google_plus}) {
            home.findViewById(id).performClick();
            Intent link = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // Only the host is compared, so paths and query strings may change freely.
            opened.add(link.getData().getHost());
        }
        assertEquals(List.of("www.partner-store.example", "rally.org", "www.twitter.com", "www.facebook.com",
                "instagram.com", "plus.google.com"), opened);
    }

    @Test
    public void theArLaunchIsRefusedByTheLicenceCheck() {
        // Marks the device as AR capable so the tap reaches the licence check instead of stopping
        // earlier.
        SdkTestSupport.arCapableDevice(home);
        home.findViewById(R.id.tab_home_rentatix).performClick();
        // The first entry logged under the AKTest tag must carry the refusal.
        assertTrue(ShadowLog.getLogsForTag("AKTest").get(0).throwable instanceof RentatixKeyException);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());
        // The refused launch must not leave a licence key set in the SDK's static config.
        assertNull(com.rentatix.rentatix.application.AppConfig.licenceKey);
    }
}
