/*
 * ActiveDataAction for a sync pass that drops the login wait when its SyncTask was created as
 * forced.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ActiveDataAction;

final class SyncRequestTask extends ActiveDataAction {
    final SyncTask parent;

    SyncRequestTask(SyncTask parent, LatLong location, BasicCouchObjectLists lists, int count, ActionListener listener) {
        super(location, lists, count, listener);
        this.parent = parent;
    }

    @Override
    protected final long getLoginWait() {
        // A forced sync waits 0; otherwise the superclass's wait applies.
        return this.parent.forced ? 0 : super.getLoginWait();
    }
}
