package com.rentatix.rentatix2;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog with an optional message. It can't be cancelled unless a caller allows it.
 */
public final class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }

    public LoadingDialog(Context context, int message) {
        this(context);
        setMessage(context.getText(message));
    }
}
