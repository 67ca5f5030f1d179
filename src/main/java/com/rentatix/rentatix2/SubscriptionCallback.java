package com.rentatix.rentatix2;

import android.util.Log;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.actions.SubscriptionUpdateAction;

import java.util.Set;

/**
 * Reports the subscribe or unsubscribe outcome only to the log under the tag "Rentatix"; the user
 * sees nothing either way.
 */
final class SubscriptionCallback extends SubscriptionUpdateAction {
    private final StarterActivity activity;

    SubscriptionCallback(StarterActivity activity, Set set, Set set2) {
        super(set, set2);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> task, Void result) {
        Log.i("Rentatix", "You have successfully subscribed/unsubscribed");
    }

    @Override
    public final void onError(DataManagerAction<Void> task, LocalizedLabel error) {
        Log.e("Rentatix", "You failed to subscribe/unsubscribe");
    }
}
