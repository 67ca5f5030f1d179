/*
 * Takes the user from the register prompt to the Me screen's settings mode with no My Auras mode.
 * It updates the mode buttons to match, then checks the new-account radio so the registration form
 * comes up.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * "Register to make public auras": the account page, on its registration form.
 */
final class RegisterButtonListener implements View.OnClickListener {
    final MeActivity activity;

    RegisterButtonListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MeActivity.changeMode(activity, MeActivity$PROFILE_MODE.SETTINGS, MeActivity$MY_AURAS_MODE.NONE);
        MeActivity.syncModeButtons(activity);
        ((RadioGroup) activity.findViewById(R.id.rentatix_new_existing_radios)).check(R.id.rentatix_new_radio);
    }
}
