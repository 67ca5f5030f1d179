/*
 * Click listener for the negative button that closes the ConfirmDialog and then runs an optional
 * action; a null action makes the click only dismiss.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class NegativeDismissListener implements View.OnClickListener {
    private final Runnable action;
    private final ConfirmDialog dialog;

    NegativeDismissListener(ConfirmDialog confirmDialog, Runnable runnable) {
        this.dialog = confirmDialog;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dismissing first means the action always runs with the dialog already closed.
        this.dialog.dismiss();
        if (this.action != null) {
            this.action.run();
        }
    }
}
