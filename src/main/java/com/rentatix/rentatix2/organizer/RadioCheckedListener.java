/*
 * Handles the new/existing account radio buttons on the Me screen: it stores the choice and slides
 * actionSwitchLayout by the current height of registerContainer, and showListener or hideListener
 * finishes the switch.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * New or existing account: switches the form and slides its button by the registration fields'
 * height.
 */
final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MeActivity activity;

    RadioCheckedListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean register = checkedId == R.id.rentatix_new_radio;
        activity.isLoginMode = register;
        int height = activity.registerContainer.getHeight();
        // Example: with a 240 px container, choosing the new-account button slides from 0 to 240,
        // and the other choice slides from 0 to -240.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, register ? height : -height);
        animation.setDuration(180);
        animation.setAnimationListener(register ? activity.showListener : activity.hideListener);
        activity.actionSwitchLayout.startAnimation(animation);
    }
}
