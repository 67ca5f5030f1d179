/*
 * Stores only the page reference and ignores the clicked view, so one instance can serve any
 * clickable view that should trigger the forgot-password flow.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;

/**
 * The forgot-password link click goes to LoginPage.onForgotPassword.
 */
final class ForgotPasswordClickListener implements View.OnClickListener { 
    final LoginPage loginPage;
    
    ForgotPasswordClickListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }
    
    @Override
    public final void onClick(View view) {
        loginPage.onForgotPassword();
    }
}
