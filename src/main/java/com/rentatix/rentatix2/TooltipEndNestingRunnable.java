/*
 * Wraps TooltipManager.endNesting so it can be set as a tooltip's dismiss action, with each
 * dismissal lowering the count by one.
 */
package com.rentatix.rentatix2;

final class TooltipEndNestingRunnable implements Runnable {
    private final TooltipManager manager;

    TooltipEndNestingRunnable(TooltipManager tooltipManager) {
        this.manager = tooltipManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.manager.endNesting();
    }
}
