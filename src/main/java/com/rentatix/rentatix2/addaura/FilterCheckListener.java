/*
 * Slides the filter bar in or out over 180 ms and hands the animation to the activity's show or
 * hide listener. Afterwards the grid frame is refitted in a posted runnable.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;

/**
 * The filter button slides the library's kind filters in and out, and the grid is fitted again.
 */
final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;

    FilterCheckListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int height = activity.filterLayout.getHeight();
        // Showing moves the bar from its own height above down to zero, and hiding does the
        // reverse; with a height of 120 px, showing goes from -120 to 0.
        Animation animation = new TranslateAnimation(0, 0, isChecked ? -height : 0, isChecked ? 0 : -height);
        animation.setDuration(180);
        animation.setAnimationListener(isChecked ? activity.showListener : activity.hideListener);
        activity.filterLayout.setVisibility(isChecked ? View.INVISIBLE : View.GONE);
        activity.filterLayout.startAnimation(animation);
        activity.filterAndFrameLayout.post(new LayoutPostRunnable(activity));
    }
}
