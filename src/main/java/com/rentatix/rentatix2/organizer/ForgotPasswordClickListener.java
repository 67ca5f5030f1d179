/*
 * A click starts an ACTION_VIEW intent on a fixed https address, which Android hands to whatever
 * app views such links, usually a browser.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Forgot password?" opens the account recovery page.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
    final MeActivity activity;

    ForgotPasswordClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/recovery")));
    }
}
