/*
 * Handles the result of a data-manager action that returns a shared Channel. On success it shows a
 * toast saying whether the user is already subscribed or the subscription is pending, then
 * releases one unit of loadedSignal; on error it shows dialog id 3 and releases the signal only if
 * that dialog cannot be shown.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.WindowManager;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.NamedDataManagerAction;

final class SharedChannelCallback extends NamedDataManagerAction<Channel> {
    private final StarterActivity activity;
    private final Uri uri;

    SharedChannelCallback(StarterActivity activity, String name, Uri uri) {
        super(name);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> task, Channel result) {
        // The chosen string resource is used as a format pattern, with the channel name as its
        // single argument.
        String message = String.format(this.activity.getString(result.isSubscribed() ? R.string.rentatix_sharedChannelAlreadySubscribed : R.string.rentatix_sharedChannelPending), result.getName());
        ToastMaker.makeToast(this.activity, message).show();
        this.activity.loadedSignal.release();
    }

    @Override
    public final void onError(DataManagerAction<Channel> task, LocalizedLabel error) {
        String message = "receivedSharedAnywhereFailure: JobAbandoned" + this.uri.getQuery() + ", error: " + error.getText();
        try {
            // showDialog throws BadTokenException when the activity window is no longer valid;
            // releasing the signal in that case lets this step still count toward the three
            // permits StarterWaitRunnable acquires.
            this.activity.showDialog(3);
        } catch (WindowManager.BadTokenException e) {
            this.activity.loadedSignal.release();
        }
    }
}
