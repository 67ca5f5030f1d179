package com.rentatix.rentatix2;

import android.view.View;

/**
 * Opens the share options of the screenshot shown in ScreenshotActivityA2.
 */
final class ScreenshotButtonClickListener implements View.OnClickListener {

  final ScreenshotActivityA2 activity;

  ScreenshotButtonClickListener(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ScreenshotActivityA2.showShareOptions(activity);
  }
}
