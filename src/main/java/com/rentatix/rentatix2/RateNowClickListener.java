/*
 * Click handler for the rate prompt's button. It records through
 * CustomTrackingActivity.markRateAppShown that the prompt was shown, then opens the app's store
 * page.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Rate now": the app's page in the store opens, and the prompt is not offered again.
 */
final class RateNowClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;
    final Dialog dialog;

    RateNowClickListener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Done before the launch, so the prompt stays marked even when no app can open the link.
        CustomTrackingActivity.markRateAppShown(activity, dialog);
        // With no app for market: links, ActivityNotFoundException is ignored, and nothing opens.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
}
