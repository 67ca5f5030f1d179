/*
 * Callback receiving the new browsing state each time it changes.
 */
package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.RentatixBrowsingState;

public interface BrowsingStateListener {

    void onBrowsingStateChanged(RentatixBrowsingState state);
}
