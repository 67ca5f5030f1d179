/*
 * Rewrites D-pad center events as Enter events with the same action and redispatches them to the
 * same view, consuming the original. All other keys return false and continue through normal
 * handling.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.KeyEvent;
import android.view.View;

// Turns D-pad center presses into Enter key events.
final class EnterKeyListener implements View.OnKeyListener {
    final LoginPage page;
    
    EnterKeyListener(LoginPage page) {
        this.page = page;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Both down and up events are forwarded, because the new event copies the original's
            // action.
            view.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_ENTER));
            handled = true;
        }
        return handled;
    }
}
