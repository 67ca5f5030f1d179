/*
 * Keeps one tooltip registry per context and coordinates showing and hiding its popups. The showAt
 * methods only register tooltips, keyed by their anchor's hash; they appear when hideTooltips
 * walks the registry, and a tap on one pushes a type-1 copy onto stack. A nesting counter, raised
 * before each popup is shown and lowered by endNestingRunnable when it is dismissed, gates the
 * pending queue: runnables given to enqueue run once the count returns to zero. attachWithParents
 * extends a child activity's registry with the tooltips of its parent chain.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.rentatix.rentatix.application.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

public final class TooltipManager {
    private static SparseArray<TooltipManager> instances = new SparseArray<>();
    private static final Logger2 logger = new Logger2("Tooltips");
    /**
     * One entry per anchor hash; a later registration for the same anchor replaces the earlier
     * one.
     */
    private final Map<Integer, TooltipPopup> tooltips;
    /**
     * Held softly; when it is cleared, getInstance rebinds it and empties the registry.
     */
    protected SoftReference<Context> contextRef;
    final Runnable endNestingRunnable = new TooltipEndNestingRunnable(this);
    final LinkedList<Runnable> pending;
    final Stack<TooltipPopup> stack;
    /**
     * Number of outstanding shows; endNesting drains pending when it falls to zero.
     */
    int nesting = 0;

    private TooltipManager(Context context) {
        this.tooltips = new HashMap<>();
        this.contextRef = new SoftReference<>(context);
        this.stack = new Stack<>();
        this.pending = new LinkedList<>();
    }

    public static synchronized TooltipManager getInstance(Context context) {
        TooltipManager tooltipManager;
        synchronized (TooltipManager.class) {
            // Keyed by context.hashCode(), so contexts with equal hash codes share one manager.
            tooltipManager = instances.get(context.hashCode());
            if (tooltipManager != null) {
                // The old context has been collected, so its registered tooltips are dropped and
                // the manager is bound to the context just passed in.
                if (tooltipManager.contextRef.get() == null) {
                    tooltipManager.tooltips.clear();
                    tooltipManager.contextRef = new SoftReference<>(context);
                }
            } else {
                tooltipManager = new TooltipManager(context);
                instances.put(context.hashCode(), tooltipManager);
            }
        }
        return tooltipManager;
    }

    public static TooltipManager attachWithParents(Context context) {
        TooltipManager parentManager = null;
        // context must be an Activity or the cast fails. Recursing first resolves the farthest
        // ancestor before its children, so tooltips flow down the chain one level at a time.
        if (((Activity) context).getParent() != null) {
            parentManager = attachWithParents(((Activity) context).getParent());
        }
        TooltipManager manager = getInstance(context);
        if (parentManager != null) {
            Map<Integer, TooltipPopup> parentTooltips = parentManager.tooltips;
            Iterator<TooltipPopup> it = parentTooltips.values().iterator();
            while (it.hasNext()) {
                TooltipPopup tip = it.next();
                // Each inherited tooltip now reports to this manager, so its taps act on the
                // child's stack and counter; the parent's tooltip objects are changed in place.
                tip.setListener(new TooltipShowEventHandler(manager, tip));
            }
            // putAll overwrites any child entry registered under the same anchor hash.
            manager.tooltips.putAll(parentTooltips);
        }
        return manager;
    }

    final void beginNesting() {
        this.nesting++;
    }

    final void endNesting() {
        this.nesting--;
        // Each runnable is removed before it runs, so runnables enqueued during the drain are run
        // by the same loop.
        if (this.nesting == 0) {
            while (!this.pending.isEmpty()) {
                this.pending.poll().run();
            }
        }
    }

    public final void hideAndReset() {
        // reset drops any outstanding count from earlier shows before the registry is shown again.
        hideTooltips(true);
    }

    /**
     * Each shown tooltip raises the counter and lowers it on dismiss. One that fails to show
     * lowers it at once, so the count stays balanced. The loop holds a count of its own, so a
     * tooltip that fails to show doesn't drain the queue while the others are still showing.
     */
    void hideTooltips(boolean reset) {
        // Stacked copies are hidden first; their dismiss actions lower the counter as their
        // animations end.
        hideStack();
        if (reset) {
            // Discards the outstanding count so the tally starts from zero.
            this.nesting = 0;
        }
        beginNesting();
        for (TooltipPopup tip : this.tooltips.values()) {
            // A tooltip whose context was collected is rebound to the manager's current context
            // before it is shown.
            if (tip.isContextGone()) {
                tip.setContext(this.contextRef.get());
            }
            beginNesting();
            tip.setOnDismiss(this.endNestingRunnable);
            if (!tip.show()) {
                endNesting();
            }
        }
        // Example from zero with two tooltips, the second failing: 1, 2, 3, back to 2, then 1
        // here, so pending runs when the first is dismissed; if none shows, the count reaches zero
        // here and pending runs now.
        endNesting();
    }

    public final void enqueue(Runnable r) {
        // Not run here even if the count is already zero; it waits for the next endNesting that
        // reaches zero.
        this.pending.add(r);
    }

    /**
     * Starts the hide animation on every registered tooltip; each closes, and runs its dismiss
     * action, when its animation ends.
     */
    public final void refreshAll() {
        for (TooltipPopup tip : this.tooltips.values()) {
            tip.hideAnimated();
        }
    }

    public final void dismissAll() {
        // Closes everything at once, without animation or dismiss actions, so the counter is not
        // lowered; an IllegalStateException ends the sweep and popups not yet reached stay open.
        try {
            for (TooltipPopup tip : this.tooltips.values()) {
                tip.dismiss();
            }
            while (!this.stack.empty()) {
                this.stack.pop().dismiss();
            }
        } catch (IllegalStateException e) {
        }
    }

    public final void hideStack() {
        // Empties the stack at once, though the windows close only when their animations end.
        while (!this.stack.empty()) {
            this.stack.pop().hideAnimated();
        }
    }

    public final void showAt(int title, int content, View anchor) {
        // -1 lets the popup pick the first side that fits on screen.
        showAtWithPosition(title, content, anchor, -1);
    }

    public final void showAtWithPosition(int title, int content, View anchor, int position) {
        // No callback, so a tap pushes a type-1 copy instead of running code.
        showAtWithCallback(title, content, anchor, position, null);
    }

    public final void showAtWithCallback(int title, int content, View anchor, int position, Runnable callback) {
        // Only builds and registers the tooltip; it appears when hideTooltips or hideAndReset
        // shows the registry.
        TooltipPopup tip = new TooltipPopup(this.contextRef.get(), title, content, anchor);
        tip.setListener(new TooltipAnchoredEventHandler(this, callback, tip));
        tip.setPosition(position);
        tip.setPointerAuto();
        this.tooltips.put(anchor.hashCode(), tip);
    }
}
