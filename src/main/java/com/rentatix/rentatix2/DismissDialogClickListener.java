/*
 * Closes an ErrorDialog from its OK button through cancel, so any cancel listener set on the
 * dialog also runs.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

  final ErrorDialog dialog;

  DismissDialogClickListener(ErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.cancel();
  }
}
