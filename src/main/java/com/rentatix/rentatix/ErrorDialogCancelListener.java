/*
 * Adapts a Runnable to a dialog cancel listener: each cancel, whether from the OK button, back or
 * an outside tap, runs it once.
 */
package com.rentatix.rentatix;

import android.content.DialogInterface;

final class ErrorDialogCancelListener
                      implements DialogInterface.OnCancelListener
{
    ErrorDialogCancelListener(ErrorDialog dialog, Runnable doOnCancel)
    {
        this.dialog = dialog;
        this.cancelAction = doOnCancel;
    }

    @Override
    public final void onCancel(DialogInterface ignore)
    {
        cancelAction.run();
    }

    final ErrorDialog dialog;

    final Runnable cancelAction;
}
