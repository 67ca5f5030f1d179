/*
 * Advances the login page's ViewFlipper on click. The sign-up variant also checks the new-account
 * radio. When that changes the selection, RadioCheckedListener fires and puts the form into
 * sign-up mode.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;

final class FlipperNextClickListener implements View.OnClickListener
{
    final ViewFlipper flipper;
    final View rootView;
    final boolean signUp;
    
    public FlipperNextClickListener(LoginPage loginPage, boolean signUp, 
            ViewFlipper viewFlipper, View rootView) {
        this.flipper = viewFlipper;
        this.rootView = rootView;
        this.signUp = signUp;
    }

    @Override
    public final void onClick(View v) {
        flipper.showNext();
        // The login button passes false and leaves the radio group as it is.
        if (signUp) {
            ((RadioGroup) this.rootView.
                    findViewById(R.id.rentatix_new_existing_radios))
            .check(R.id.rentatix_new_radio);
        }
    }
}
