/*
 * Switches the login form between modes when the new/existing radio group changes. It sets
 * LoginPage.signUp and slides the action-button block by the registration layout's height over 180
 * ms, handing the end-of-slide layout changes to the matching listener. Any other checked id,
 * including -1 from a cleared group, changes nothing.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener { 
    final RelativeLayout switchLayout;
    final Animation.AnimationListener newListener;
    final LoginPage loginPage;
    final Animation.AnimationListener existingListener;
    final LinearLayout registerLayout;
    
    RadioCheckedListener(LoginPage loginPage, LinearLayout registerLayout,
            Animation.AnimationListener existingListener,
            RelativeLayout switchLayout, Animation.AnimationListener newListener) {
        this.loginPage = loginPage;
        this.registerLayout = registerLayout;
        this.existingListener = existingListener;
        this.switchLayout = switchLayout;
        this.newListener = newListener;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        TranslateAnimation animation;
        if (checkedId == R.id.rentatix_existing_radio) {
            loginPage.signUp = false;
            // Slides up by the registration height: a 300 px layout gives a Y move from 0 to -300,
            // covering the space those fields leave when LoginAnimationListener makes them GONE.
            animation = new TranslateAnimation(0,0,0,-registerLayout.getHeight());
            animation.setDuration(180);
            animation.setAnimationListener(existingListener);
            switchLayout.startAnimation(animation);
        } else if (checkedId == R.id.rentatix_new_radio) {
            loginPage.signUp = true;
            // Slides down by the same height. RegisterAnimationListener then clears the animation
            // and makes the registration layout visible in that space.
            animation = new TranslateAnimation(0,0,0,registerLayout.getHeight());
            animation.setDuration(180);
            animation.setAnimationListener(newListener);
            switchLayout.startAnimation(animation);
        }
    }
}
