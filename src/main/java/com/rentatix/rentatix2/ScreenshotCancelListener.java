/*
 * Cancel listener for a ScreenshotActivityA2 dialog. If an upload action is set, it cancels it and
 * hides the loading dialog; otherwise cancelling does nothing here.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class ScreenshotCancelListener implements DialogInterface.OnCancelListener {

  final ScreenshotActivityA2 activity;

  ScreenshotCancelListener(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    if (activity.uploadAction != null) {
      activity.uploadAction.cancel();
      ScreenshotActivityA2.dismissLoadingDialog(activity);
    }
  }
}
