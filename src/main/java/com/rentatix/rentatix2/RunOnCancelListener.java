/*
 * Cancel listener that ErrorDialog installs when given an action; it runs that action each time
 * the dialog is cancelled, whether by OK, back or an outside tap.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class RunOnCancelListener implements DialogInterface.OnCancelListener {

  final ErrorDialog dialog;
  final Runnable onCancelAction;

  RunOnCancelListener(ErrorDialog dialog, Runnable onCancelAction) {
    this.dialog = dialog;
    this.onCancelAction = onCancelAction;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    onCancelAction.run();
  }
}
