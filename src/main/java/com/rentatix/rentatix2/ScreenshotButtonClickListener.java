package com.rentatix.rentatix2;

import android.view.View;

/**
 * Saves the screenshot shown in ScreenshotActivityA2 to the gallery.
 */
final class ScreenshotButtonClickListener implements View.OnClickListener {

  final ScreenshotActivityA2 activity;

  ScreenshotButtonClickListener(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ScreenshotActivityA2.saveScreenshot(activity);
  }
}
