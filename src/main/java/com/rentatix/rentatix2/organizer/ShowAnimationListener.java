/*
 * Finishes the slide of the Me screen's action layout toward registration. The forgot-password
 * view is hidden while the slide runs but keeps its space, and it is taken out of the layout once
 * the slide ends.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;

import com.rentatix.rentatix.R;

/**
 * The slide into registration: "forgot password" goes, the registration fields come.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final MeActivity activity;

    ShowAnimationListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.findViewById(R.id.rentatix_forgot_password).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.rentatix_forgot_password).setVisibility(View.GONE);
        // Removing the finished animation lets the layout return to its laid-out place as
        // registerContainer becomes visible.
        activity.actionSwitchLayout.clearAnimation();
        activity.registerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
