/*
 * Sets the given layout to GONE when run. LoginPage.bindView posts it for the registration layout,
 * so the hide happens on a later pass of the UI thread instead of during binding.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.LinearLayout;

final class HideLayoutRunnable implements Runnable {
    final LinearLayout layout;
    final LoginPage loginPage;
    
    HideLayoutRunnable(LoginPage loginPage, LinearLayout linearLayout) {
        this.loginPage = loginPage;
        this.layout = linearLayout;
    }
    
    @Override
    public final void run() {
        this.layout.setVisibility(View.GONE);
    }
}
