/*
 * Tests TooltipManager's queued steps under Robolectric. Three anchor views with fixed hash codes
 * are laid out, and tooltips are shown on each, one of them on a GONE anchor. A step is enqueued
 * and the manager hidden and reset, then refreshed. The step must not run after the reset, and
 * must run exactly once after the refresh.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.rentatix.rentatix.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help overlay: a step queued behind the tooltips runs once every shown tooltip has hidden,
 * and a tooltip whose anchor is hidden holds nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class TooltipManagerTest {

    @Test
    public void queuedStepWaitsUntilEveryShownTooltipHasHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The manager keeps its tooltips by the anchors' hash codes; the hidden anchor comes first.
        View torch = anchor(activity, 1);
        View organizer = anchor(activity, 2);
        View viewfinder = anchor(activity, 3);
        // The GONE anchor is added last in the layout but has the lowest hash, so it comes first
        // in the manager's keying.
        torch.setVisibility(View.GONE);
        root.addView(organizer, new FrameLayout.LayoutParams(100, 100));
        root.addView(viewfinder, new FrameLayout.LayoutParams(300, 300));
        root.addView(torch, new FrameLayout.LayoutParams(100, 100));
        // Idling lets layout run, so the anchors have sizes before tooltips attach to them.
        shadowOf(Looper.getMainLooper()).idle();

        TooltipManager manager = TooltipManager.getInstance(activity);
        manager.showAt(R.string.rentatix_tooltip_organizer_button_title,
                R.string.rentatix_tooltip_organizer_button_content, organizer);
        manager.showAtWithPosition(R.string.rentatix_tooltip_viewfinder_title,
                R.string.rentatix_tooltip_viewfinder_content, viewfinder, 505);
        manager.showAtWithPosition(R.string.rentatix_tooltip_torch_button_title,
                R.string.rentatix_tooltip_torch_button_content, torch, 503);
        int[] runs = { 0 };
        // A one-element array lets the lambda count runs despite Java's effectively-final rule for
        // captured locals.
        manager.enqueue(() -> runs[0]++);
        manager.hideAndReset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After hideAndReset and a second of idling, the step is still held back.
        assertEquals(0, runs[0]);

        manager.refreshAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one run shows the step fires once the shown tooltips have hidden, and is not
        // repeated.
        assertEquals(1, runs[0]);
    }

    /**
     * hashCode is overridden so the manager's ordering of tooltips is fixed by the given number.
     */
    private static View anchor(Activity activity, int hash) {
        return new View(activity) {
            @Override
            public int hashCode() {
                return hash;
            }
        };
    }
}
