/*
 * Click listener for the OK button. It cancels rather than dismisses, so any cancel listener
 * fires.
 */
package com.rentatix.rentatix;

import android.view.View;

final class ErrorDialogOkListener implements View.OnClickListener
{
    ErrorDialogOkListener(ErrorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.cancel();
    }

    final ErrorDialog dialog;
}
