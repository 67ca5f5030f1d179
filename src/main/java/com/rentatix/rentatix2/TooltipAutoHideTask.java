/*
 * Posted by TooltipPopup.show with a 425 ms delay; when it runs, touch handling is enabled, so
 * taps during the show animation are consumed.
 */
package com.rentatix.rentatix2;

import java.util.TimerTask;

final class TooltipAutoHideTask extends TimerTask {
    private final TooltipPopup popup;

    TooltipAutoHideTask(TooltipPopup tooltipPopup) {
        this.popup = tooltipPopup;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.popup.touchEnabled = true;
    }
}
