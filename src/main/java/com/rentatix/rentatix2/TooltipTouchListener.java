/*
 * Touch interceptor for TooltipPopup that turns touches into TooltipEvents for the popup's
 * listener once touch is enabled.
 */
package com.rentatix.rentatix2;

import android.view.MotionEvent;
import android.view.View;

final class TooltipTouchListener implements View.OnTouchListener {
    private final TooltipPopup popup;

    TooltipTouchListener(TooltipPopup tooltipPopup) {
        this.popup = tooltipPopup;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Up on type 0 raises 101, on type 1 raises 103; other actions pass through.
        if (this.popup.touchEnabled) {
            // Outside touches arrive because the popup is outside-touchable; the event is sent and
            // the touch consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                // listener must be set by now, since it is called without a null check.
                this.popup.listener.onEvent(new TooltipEvent(this.popup, 102));
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && this.popup.type == 1) {
                // The listener's result decides whether the popup still handles the up event.
                return this.popup.listener.onEvent(new TooltipEvent(this.popup, 103));
            }
            if (event.getAction() == MotionEvent.ACTION_UP && this.popup.type == 0) {
                return this.popup.listener.onEvent(new TooltipEvent(this.popup, 101));
            }
            return false;
        }
        // Touches are consumed while the popup is not yet touch-enabled.
        return true;
    }
}
