package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.OwnedChannelsAction;

/**
 * Loads the user's channels for My Auras from the server, which holds them all, rather than from
 * the phone's store.
 */
final class MyAurasLoadCallback extends OwnedChannelsAction {

    MyAurasLoadCallback(MeActivity activity, MyAurasCallback callback) {
        super(callback, (byte) 0);
    }
}
