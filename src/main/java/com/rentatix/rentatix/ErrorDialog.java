/*
 * Shows a title-less, cancelable dialog whose message comes from a string resource id and which
 * has an OK button. Pressing OK cancels the dialog through ErrorDialogOkListener. When a Runnable
 * is supplied, ErrorDialogCancelListener runs it on every cancel. The public four-argument
 * constructor forwards to the private one and ignores its byte argument. The theme is chosen at
 * construction by looking up a style field through reflection.
 */
package com.rentatix.rentatix;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog box which disappears when OK button is clicked
 */
public final class ErrorDialog extends Dialog
{
    public ErrorDialog(Context context, int message)
    {
        this(context, message, null, (byte) 0);
    }

    public ErrorDialog(Context context, int message,
                        Runnable doOnCancel, byte unused)
    {
        this(context, message, doOnCancel);
    }

    private ErrorDialog(Context context, int message,
                        Runnable doOnCancel)
    {
        // Passing theme 0 makes Dialog fall back to the context's default dialog theme when the
        // rounded style is not found.
        super(context, hasRoundedDarkTheme() ?
                                    R.style.rentatix_rounded_dark_gray_dialog : 0);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.rentatix_error_dialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Assign text
        ((TextView) this.findViewById(R.id.rentatix_errorMessage)).setText(message);

        // Ok button listener
        Button okButton = ((Button) this.findViewById(R.id.rentatix_okButton));
        okButton.setOnClickListener(new ErrorDialogOkListener(this));

        // Without a Runnable no cancel listener is set, so OK, back or an outside tap just closes
        // the dialog.
        if (doOnCancel != null)
        {
            this.setOnCancelListener(new ErrorDialogCancelListener(this, doOnCancel));
        }
    }

    /**
     * This looks the field up by name on the generated R$style class, and either lookup failure
     * yields false instead of an exception.
     */
    private static boolean hasRoundedDarkTheme()
    {
        try
        {
            Class.forName("com.rentatix.rentatix.R$style")
                    .getField("rentatix_rounded_dark_gray_dialog");
            return true;
        }
        catch (ClassNotFoundException ex)
        {
            return false;
        }
        catch (NoSuchFieldException ex)
        {
            return false;
        }
    }
}
