/*
 * Carries an event code, 101, 102 or 103 as raised by the touch listener, and the popup that
 * raised it.
 */
package com.rentatix.rentatix2;

public final class TooltipEvent {
    final TooltipPopup popup;
    private final int type;

    public TooltipEvent(TooltipPopup popup, int _type) {
        this.popup = popup;
        this.type = _type;
    }

    public final int getType() {
        return this.type;
    }
}
