/*
 * Follows the slide animation: the registration container hides when the slide starts and leaves
 * the layout when it ends.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;

import com.rentatix.rentatix.R;

/**
 * The slide back to login: the registration fields go, "forgot password" comes back.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final MeActivity activity;

    HideAnimationListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // INVISIBLE keeps the container's space during the slide, so the views around it do not
        // jump.
        activity.registerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.rentatix_forgot_password).setVisibility(View.VISIBLE);
        activity.actionSwitchLayout.clearAnimation();
        // GONE releases that space only now, after the animation has been cleared.
        activity.registerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
