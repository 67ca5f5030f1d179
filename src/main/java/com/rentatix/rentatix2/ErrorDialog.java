/*
 * Untitled dialog that shows one string resource as its message with an OK button; back, an
 * outside tap or OK cancels it, and an optional Runnable runs on cancel.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ErrorDialog extends Dialog {

  public ErrorDialog(Context context, int label, Runnable onCancelAction) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.rentatix_error_dialog_a2);
    setCancelable(true);
    setCanceledOnTouchOutside(true);

    TextView labelView = (TextView) findViewById(R.id.rentatix_errorMessage);
    try {
      // A label id that is not a string resource falls back to the generic error text instead of
      // throwing.
      labelView.setText(getContext().getResources().getText(label));
    } catch (Resources.NotFoundException e) {
      labelView.setText(getContext().getResources().getText(R.string.rentatix_error_dialog));
    }

    Button closeButton = (Button) findViewById(R.id.rentatix_okButton);
    // OK cancels rather than dismisses, so the cancel action below also runs for it.
    closeButton.setOnClickListener(new DismissDialogClickListener(this));

    // With no action, as from the two-argument constructor, cancelling only closes the dialog.
    if (onCancelAction != null)
      setOnCancelListener(new RunOnCancelListener(this, onCancelAction));
  }

  public ErrorDialog(Context context, int label) {
    this(context, label, null);
  }
}
