/*
 * Runs at the end of a tooltip's hide animation: it fires the popup's dismiss action once, clears
 * it, then closes the window.
 */
package com.rentatix.rentatix2;

final class TooltipHideRunnable implements Runnable {
    private final TooltipPopup popup;

    TooltipHideRunnable(TooltipPopup tooltipPopup) {
        this.popup = tooltipPopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.popup.onDismiss.run();
        // Clearing the action keeps a later dismissal from lowering the manager's count a second
        // time.
        this.popup.onDismiss = null;
        this.popup.dismiss();
    }
}
