/*
 * Builds a short toast whose view is inflated from the SDK's toast layout, with the message put in
 * that layout's text view; the toast comes back unshown, so the caller calls show.
 */
package com.rentatix.rentatix2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatix.rentatix.R;

/**
 * Short toasts in the SDK's own toast layout.
 */
public final class ToastMaker {

    private ToastMaker() {
    }

    public static Toast makeToast(Context context, String message) {
        // Inflated with no parent, so the layout's root parameters are not applied against a
        // container.
        View layout = LayoutInflater.from(context).inflate(R.layout.rentatix_custom_toast, null);
        ((TextView) layout.findViewById(R.id.rentatix_toast_text)).setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        return toast;
    }
}
