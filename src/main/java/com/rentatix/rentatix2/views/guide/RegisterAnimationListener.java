/*
 * Runs around the slide-down that RadioCheckedListener starts when the new-account radio is
 * checked. At start it hides the forgot-password link but keeps its space. At end it removes the
 * link from the layout, clears the block's animation and makes the registration layout visible,
 * the reverse of LoginAnimationListener.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class RegisterAnimationListener implements Animation.AnimationListener {
    final RelativeLayout switchLayout;
    final View rootView;
    final LoginPage loginPage;
    final LinearLayout registerLayout;
    
    RegisterAnimationListener(LoginPage loginPage, View rootView, 
            RelativeLayout switchLayout, LinearLayout registerLayout) {
        this.loginPage = loginPage;
        this.rootView = rootView;
        this.switchLayout = switchLayout;
        this.registerLayout = registerLayout;
    }

    public final void onAnimationStart(Animation animation) {
        ((TextView) rootView.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.INVISIBLE);
    }

    public final void onAnimationEnd(Animation animation) {
        ((TextView) rootView.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.GONE);
        // The animation is cleared before the registration layout appears, so the block is drawn
        // at its laid-out position below the new fields.
        switchLayout.clearAnimation();
        registerLayout.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
