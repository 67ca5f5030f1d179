/*
 * Handles the switch from sign-up back to login. RadioCheckedListener attaches this to the
 * slide-up of the action-button block when the existing-account radio is checked. At start it
 * makes the LinearLayout passed in invisible; LoginPage passes the registration layout. At end it
 * shows the forgot-password link, clears the block's animation and collapses that layout with
 * GONE.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class LoginAnimationListener implements Animation.AnimationListener {
    final View rootView;
    final LoginPage loginPage;
    final LinearLayout loginLayout;
    final RelativeLayout switchLayout;
    
    LoginAnimationListener(LoginPage loginPage, LinearLayout linearLayout, 
            View rootView, RelativeLayout switchLayout) {
        this.loginPage = loginPage;
        this.loginLayout = linearLayout;
        this.rootView = rootView;
        this.switchLayout = switchLayout;
    }

    public final void onAnimationStart(Animation animation) {
        loginLayout.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationEnd(Animation animation) {
        ((TextView) this.rootView.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.VISIBLE);
        // The finished animation is cleared before the layout collapses, so the block is drawn at
        // its laid-out position rather than its translated one.
        this.switchLayout.clearAnimation();
        this.loginLayout.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
