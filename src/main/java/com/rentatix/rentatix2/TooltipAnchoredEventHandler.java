/*
 * Handles events from a tooltip built by TooltipManager.showAtWithCallback. A tap (101) either
 * drains the manager's pending queue and runs the supplied callback, or, with no callback, hides
 * all registered tooltips and pushes a type-1 copy onto the manager's stack. An outside touch
 * (102) hides the stack and this tooltip, and 103 shows the registry again.
 */
package com.rentatix.rentatix2;

final class TooltipAnchoredEventHandler implements TooltipEventCallback {
    private final TooltipManager manager;
    private final Runnable runnable;
    private final TooltipPopup tip;

    TooltipAnchoredEventHandler(TooltipManager manager, Runnable runnable, TooltipPopup tip) {
        this.manager = manager;
        this.runnable = runnable;
        this.tip = tip;
    }

    @Override // com.rentatix.rentatix2.TooltipEventCallback
    public final boolean onEvent(TooltipEvent event) {
        switch (event.getType()) {
            case 101:
                if (this.runnable != null) {
                    // Zeroing the counter and draining pending here runs queued work at once,
                    // instead of waiting for dismissals to bring the count down.
                    this.manager.nesting = 0;
                    while (!this.manager.pending.isEmpty()) {
                        this.manager.pending.poll().run();
                    }
                    this.runnable.run();
                } else {
                    // The outer count holds pending work back while the hide animations and the
                    // copy's show are under way; the copy's own count is lowered when it is
                    // dismissed.
                    this.manager.beginNesting();
                    this.manager.refreshAll();
                    TooltipPopup another = new TooltipPopup(this.tip);
                    this.manager.stack.add(another);
                    this.manager.beginNesting();
                    another.setOnDismiss(this.manager.endNestingRunnable);
                    another.show();
                    this.manager.endNesting();
                    break;
                }
                break;
            case 102:
                this.manager.hideStack();
                this.tip.hideAnimated();
                break;
            case 103:
                this.manager.beginNesting();
                this.manager.hideTooltips(false);
                this.manager.endNesting();
                break;
        }
        // Returning false lets the popup go on handling the touch itself.
        return false;
    }
}
