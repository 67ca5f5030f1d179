/*
 * Handles the DataManager result for a shared channel. On success it shows a toast saying whether
 * the user already subscribes or the subscription is pending. On error it posts a
 * SharedChannelFailureRunnable to the UI thread. The action is named by the string passed to the
 * super constructor.
 */
package com.rentatix.rentatix.trackingar;

import android.net.Uri;
import android.widget.Toast;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.NamedDataManagerAction;

final class SharedChannelAction
        extends NamedDataManagerAction<Channel>
{
    final MainActivity activity;
    final Uri uri;


    SharedChannelAction(MainActivity paramMainActivity, String paramString, Uri paramUri)
    {
        super(paramString);
        this.activity = paramMainActivity;
        this.uri = paramUri;
    }

    public final void onSuccess(DataManagerAction channelDataManagerAction, Channel channel)
    {
        Toast toast;
        // An already subscribed channel gets a short toast and a pending one gets a long toast;
        // both format the channel name into a string resource.
        if (channel.isSubscribed())
        {
            toast = this.activity.makeToast(String.format(this.activity.getString(R.string.rentatix_sharedChannelAlreadySubscribed), channel.getName()), Toast.LENGTH_SHORT);
        }
        else
        {
            toast = this.activity.makeToast(String.format(this.activity.getString(R.string.rentatix_sharedChannelPending), channel.getName()), Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public final void onError(DataManagerAction<Channel> action, LocalizedLabel label)
    {
        String message = "receivedSharedAnywhereFailure: JobAbandoned" + this.uri.getQuery();
        // If the call is already on the UI thread, runOnUiThread runs the runnable at once, and a
        // BadTokenException it raises is caught and ignored.
        try
        {
            this.activity.runOnUiThread(new SharedChannelFailureRunnable(this));
        }
        catch (android.view.WindowManager.BadTokenException e)
        {
            return;
        }
    }
}
