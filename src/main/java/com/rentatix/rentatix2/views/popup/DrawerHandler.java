/*
 * Runs SlidingDrawer's animation steps on the thread whose Looper was current when it was created.
 * A message with what 1000 calls SlidingDrawer.doAnimation for the drawer given at construction;
 * any other code is ignored.
 */
package com.rentatix.rentatix2.views.popup;

import android.os.Handler;
import android.os.Message;

/**
 * ************************************************************************** *
 * Handler: *
 * ************************************************************************** *
 */
final class DrawerHandler extends Handler {
    // =========================================================
    // Fields
    // =========================================================
    final SlidingDrawer drawer;

    // =========================================================
    // Constructors
    // =========================================================
    private DrawerHandler(SlidingDrawer drawer) {
        super();

        this.drawer = drawer;
    }

    /**
     * Package-visible way in; the byte value is never read.
     */
    DrawerHandler(SlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    // =========================================================
    // Method - Public
    // =========================================================

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 1000 : // animation step
                SlidingDrawer.doAnimation(this.drawer);
                return;
        }
    }
}
