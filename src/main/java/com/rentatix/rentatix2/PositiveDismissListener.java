/*
 * Click listener for the positive button that closes the ConfirmDialog, then runs the supplied
 * action; with a null action the click just dismisses.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class PositiveDismissListener implements View.OnClickListener {
    private final Runnable action;
    private final ConfirmDialog dialog;

    PositiveDismissListener(ConfirmDialog confirmDialog, Runnable runnable) {
        this.dialog = confirmDialog;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Closing first keeps the dialog from staying open while the action runs.
        this.dialog.dismiss();
        if (this.action != null) {
            this.action.run();
        }
    }
}
