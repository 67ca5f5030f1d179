/*
 * Listener for an aura fetched for an explore item. Either result removes the action's user data
 * key from auraImageActions, then applies the transformer, with the aura or with null on error.
 * Non-null auras are cached in aurasById under the item's id, and the map is created on first use.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix2.utils.Transformer;

import java.util.HashMap;

/**
 * Keeps a loaded aura in the explore activity's map and hands it on; a failed load hands on null.
 */
final class AuraByNameCallback implements ActionListener<Aura> {

    final ExploreActivity activity;
    final BasicCouchObject item;
    final Transformer<Void, Aura> transformer;

    AuraByNameCallback(ExploreActivity activity, BasicCouchObject item, Transformer<Void, Aura> transformer) {
        this.activity = activity;
        this.item = item;
        this.transformer = transformer;
    }

    @Override
    public void onSuccess(DataManagerAction<Aura> action, Aura aura) {
        // Removed on both paths so the tracking entry does not outlive its request.
        activity.auraImageActions.remove(action.getUserData());
        if (aura != null) {
            if (activity.aurasById == null) {
                activity.aurasById = new HashMap<String, Aura>();
            }
            activity.aurasById.put(item.getId(), aura);
        }
        // Called even when aura is null, so the caller treats a missing aura the same as a failed
        // load.
        transformer.apply(aura);
    }

    @Override
    public void onError(DataManagerAction<Aura> action, LocalizedLabel label) {
        activity.auraImageActions.remove(action.getUserData());
        transformer.apply(null);
    }
}
