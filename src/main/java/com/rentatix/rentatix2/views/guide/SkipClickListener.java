/*
 * Sends clicks from both skip buttons wired in LoginPage.bindView to LoginPage.onSkip; the clicked
 * view is ignored.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final LoginPage loginPage;
    
    SkipClickListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public final void onClick(View v) {
        loginPage.onSkip();
    }
}
