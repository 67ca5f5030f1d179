/*
 * Click handler for a ConfirmDialog button that dismisses the dialog first and then runs its
 * action, if one was given.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener {

  final ConfirmDialog dialog;
  final Runnable onClickAction;

  DialogButtonClickListener(ConfirmDialog dialog, Runnable onClickAction) {
    this.dialog = dialog;
    this.onClickAction = onClickAction;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    // A null action makes the button a plain dismiss.
    if (onClickAction != null)
      onClickAction.run();
  }
}
