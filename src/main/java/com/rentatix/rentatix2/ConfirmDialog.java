/*
 * A non-cancelable dialog with a message and OK and cancel buttons, built from a rounded dark gray
 * style and a custom layout. The shorter constructors chain to the main one, where a zero message
 * or title resource leaves the text unset or drops the title bar. The setters later change button
 * text, replace either button's click listener or hide the cancel button.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class ConfirmDialog extends Dialog
{
    private final Button cancelButton;
    private final Button okButton; 
    private final TextView messageView;

    public ConfirmDialog(Context context, int i, int j, Runnable runnable, 
            Runnable runnable1)
    {
        super(context, R.style.rentatix_rounded_dark_gray_dialog);
        // The title-bar choice has to come before setContentView, because window features can't be
        // requested after content is added.
        if(j != 0)
            setTitle(j);
        else
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rentatix_custom_dialog);
        // With cancel disabled, neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        messageView = (TextView)findViewById(R.id.rentatix_errorMessage);
        if(i != 0)
            messageView.setText(i);
        okButton = (Button)findViewById(R.id.rentatix_okButton);
        okButton.setOnClickListener(new DialogButtonClickListener(this, runnable));
        cancelButton = (Button)findViewById(R.id.rentatix_cancelButton);
        cancelButton.setOnClickListener(new PositiveDismissListener(this, runnable1));
    }

    public ConfirmDialog(Context context, int i, Runnable runnable, 
            Runnable runnable1)
    {
        this(context, i, 0, runnable, runnable1);
    }

    public ConfirmDialog(Context context)
    {
        this(context, 0, 0, null, null);
    }

    public final void setMessage(String s)
    {
        messageView.setText(s);
    }

    public final void setOkButtonText(int i)
    {
        okButton.setText(i);
    }

    public final void setCancelButtonText(int i)
    {
        cancelButton.setText(i);
    }

    public final void setOkAction(Runnable runnable)
    {
        okButton.setOnClickListener(new NegativeDismissListener(this, runnable));
    }

    public final void setCancelAction(Runnable runnable)
    {
        cancelButton.setOnClickListener(new NeutralDismissListener(this, runnable));
    }

    public final void hideCancelButton()
    {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        cancelButton.setVisibility(View.GONE);
    }

}
