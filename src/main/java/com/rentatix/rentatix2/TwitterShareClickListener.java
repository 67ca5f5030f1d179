/*
 * Starts the screenshot upload in ScreenshotActivityA2 for sharing, with "twitter" as the share
 * target.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class TwitterShareClickListener implements View.OnClickListener {

  final ScreenshotActivityA2 activity;

  TwitterShareClickListener(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ScreenshotActivityA2.uploadScreenshot(activity, "twitter");
  }
}
