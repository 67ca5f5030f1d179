/*
 * Starts the screenshot upload in ScreenshotActivityA2 with "facebook" as the share target;
 * TwitterShareClickListener makes the same call with "twitter".
 */
package com.rentatix.rentatix2;

import android.view.View;

final class FacebookShareClickListener implements View.OnClickListener {

  final ScreenshotActivityA2 activity;

  FacebookShareClickListener(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ScreenshotActivityA2.uploadScreenshot(activity, "facebook");
  }
}
