/*
 * Event handler the manager installs on tooltips inherited from a parent activity, and shared by
 * their copies. A tap (101) hides all registered tooltips and shows a type-1 copy pushed onto the
 * child manager's stack; an outside touch (102) hides the stack and this tooltip; a tap on a copy
 * (103) shows the registry again.
 */
package com.rentatix.rentatix2;

final class TooltipShowEventHandler implements TooltipEventCallback {
    private final TooltipManager manager;
    private final TooltipPopup tip;

    TooltipShowEventHandler(TooltipManager manager, TooltipPopup tip) {
        this.manager = manager;
        this.tip = tip;
    }

    @Override // com.rentatix.rentatix2.TooltipEventCallback
    public final boolean onEvent(TooltipEvent event) {
        switch (event.getType()) {
            case 101:
                // The outer count holds pending work back until the hide animations and the copy's
                // show have settled.
                this.manager.beginNesting();
                this.manager.refreshAll();
                TooltipPopup another = new TooltipPopup(this.tip);
                this.manager.stack.add(another);
                // Counted for the copy and lowered by endNestingRunnable when it is dismissed.
                this.manager.beginNesting();
                another.setOnDismiss(this.manager.endNestingRunnable);
                another.show();
                this.manager.endNesting();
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
        // Always false, so the popup goes on to handle the touch itself.
        return false;
    }
}
