/*
 * Receives the outcome of the HelpTextAction started by StartUrlFetchRunnable and reaches the
 * activity through that runnable's activity field. A fetched URL opens WebActivity with the URL as
 * the webUrl extra; a failed fetch shows the network error dialog.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.trackingar.WebActivity;

final class UrlFetchCallback
    implements ActionListener
{

    final StartUrlFetchRunnable runnable;

    UrlFetchCallback(StartUrlFetchRunnable starturlfetchrunnable)
    {
        runnable = starturlfetchrunnable;
    }

    /**
     * Both outcomes clear helpTextAction and close dialog 1 first. A null URL shows the generic error
     * instead of opening WebActivity.
     */
    public final void onSuccess(DataManagerAction datamanageraction, Object obj)
    {
        String s = (String)obj;
        runnable.activity.helpTextAction = null;
        // dismissDialog throws IllegalArgumentException for a dialog that was never shown;
        // StartUrlFetchRunnable shows dialog 1 before the action starts.
        runnable.activity.dismissDialog(1);
        if(s != null)
        {
            Intent intent = new Intent(runnable.activity, WebActivity.class);
            intent.putExtra("webUrl", s);
            runnable.activity.startActivity(intent);
        } else
        {
            runnable.activity.showDialog(R.string.rentatix_error_dialog);
        }
    }

    public final void onError(DataManagerAction datamanageraction, LocalizedLabel localizedlabel)
    {
        runnable.activity.helpTextAction = null;
        runnable.activity.dismissDialog(1);
        runnable.activity.showDialog(R.string.rentatix_networkError);
    }
}
