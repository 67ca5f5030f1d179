/*
 * A GuidePager is put into a bare Robolectric activity and given its pages. The main looper is
 * then driven by hand, so posted work runs only at chosen points. The first test counts how often
 * the progress page's onStart hook runs: not while the page is unseen, once when it is shown, and
 * not again after a jump back. The jump back to page 0 is expected to end on the progress page
 * again. The second test checks that a login page, laid out as the first page, has a drawable in
 * its background image view.
 */
package com.rentatix.rentatix2.views.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.rentatix.rentatix.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-time guide: its progress page starts once, and the pages before it stay behind. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagerTest {

    @Test
    public void progressPageStartsOnceAndBlocksTheWayBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The null attribute set stands for a view built in code rather than inflated from XML.
        GuidePager pager = new GuidePager(activity, null);
        activity.setContentView(pager);
        // A one-element array lets the anonymous page add to a count that the test body reads.
        int[] starts = { 0 };
        pager.addPage(new TextPage(R.drawable.rentatix_ftg_background_lavender,
                R.drawable.rentatix_ftg_foreground_butterfly, 0, R.string.rentatix_ftg_title_welcome,
                R.string.rentatix_ftg_info_welcome));
        pager.addPage(new TextPage(R.drawable.rentatix_ftg_background_shop,
                R.drawable.rentatix_ftg_foreground_cta, R.drawable.rentatix_ftg_butterfly_icon,
                R.string.rentatix_ftg_title_identify, R.string.rentatix_ftg_info_identify));
        pager.addPage(new ProgressPage() {
            @Override
            protected void onStart() {
                starts[0]++;
            }
        });
        // Idling runs the layout work but leaves the pager on page 0, so the progress page, at
        // index 2, has not started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, starts[0]);

        pager.showLastPage();
        // Moving the clock two seconds forward lets delayed messages posted after the page change
        // run, and onStart runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, starts[0]);

        // The jump back is made without smooth scrolling. After the clock moves on, the pager is
        // on index 2 again and onStart has not run a second time.
        pager.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals(1, starts[0]);
    }

    @Test
    public void theShownLoginPageKeepsItsBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuidePager pager = new GuidePager(activity, null);
        activity.setContentView(pager);
        // The login hooks are empty because the test only looks at the page's layout.
        pager.addPage(new LoginPage() {
            @Override
            protected void onForgotPassword() {
            }

            @Override
            protected void onSkip() {
            }

            @Override
            protected void submitCredentials(boolean signUp, String username, String password, String email) {
            }

            @Override
            protected void showMessage(int msgId) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The only page is the pager's first child.
        ImageView background = (ImageView) pager.viewPager.getChildAt(0)
                .findViewById(R.id.rentatix_ftg_page_backgroundImage);
        assertNotNull(background.getDrawable());
    }
}
