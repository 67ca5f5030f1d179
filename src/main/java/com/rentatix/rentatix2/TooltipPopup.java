/*
 * A PopupWindow that shows a title and content bubble next to an anchor view, with a pointer aimed
 * at it. show builds four candidate rectangles around the anchor, resolves the requested side or
 * picks the first that fits on screen, sets the pointer, then places the window, adjusting it once
 * if it would leave the screen. Type 0 is the registered tooltip and type 1 the copy made on tap.
 * Touches are consumed until a delayed task enables them, and each animated hide runs the dismiss
 * action once at the end.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.RentatixTooltipView;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

public final class TooltipPopup extends PopupWindow {
    /**
     * Held softly; once the anchor is collected, show returns false.
     */
    private SoftReference<View> anchorRef;
    private final TextView contentView;
    private SoftReference<Context> contextRef;
    /**
     * 0 for a tooltip built from resources, 1 for a copy; it decides which views are visible and
     * which event an up touch raises.
     */
    int type;
    private final ImageView nextImage;
    /**
     * -1 to pick automatically, 501 to 504 for above, below, right and left, 505 to centre over
     * the anchor; -1 is replaced by the chosen side.
     */
    private int position;
    /**
     * 0 for no pointer, -1 to take its direction from position; any other value is passed to
     * setPointer as the direction.
     */
    private int pointer;
    private int title;
    private final TextView titleView;
    /**
     * Set after the one screen-fit adjustment in positionAt, so the retry shows the window as it
     * is.
     */
    private boolean repositioned;
    /**
     * False until autoHideTask runs after show, and again from hideAnimated; while false the touch
     * listener consumes every touch.
     */
    boolean touchEnabled = false;
    /**
     * Run once by TooltipHideRunnable and then cleared; the manager sets it to endNestingRunnable.
     */
    Runnable onDismiss = null;
    /**
     * Target rectangle in screen pixels, computed on the first show and reused afterwards,
     * including by copies.
     */
    private Rect bounds = null;
    private int contentText;
    private final Integer titleOverride = null;
    private final Float pointerOverride = null;
    /**
     * Candidate rectangles keyed by side, rebuilt whenever bounds is computed.
     */
    private SparseArray<Rect> candidateBounds = null;
    /**
     * new Handler() binds to the creating thread's Looper, so autoHideTask runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * A TimerTask used only as a Runnable posted to handler, not scheduled on a Timer.
     */
    private final TimerTask autoHideTask = new TooltipAutoHideTask(this);
    TooltipEventCallback listener;

    private TooltipPopup(Context context) {
        // The initial 250 by 100 dp size is replaced by the measured content size in show.
        super(((LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.rentatix_tooltip_layout, null), (int) ViewUtils.dpToPx(context.getResources(), 250), (int) ViewUtils.dpToPx(context.getResources(), 100));
        this.contextRef = new SoftReference<>(context);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to be handled; with
        // setOutsideTouchable they reach the interceptor as ACTION_OUTSIDE.
        setBackgroundDrawable(new BitmapDrawable());
        // No window animation; the view runs its own animateShow and animateHide.
        setAnimationStyle(0);
        // Lets the window extend past the screen edges; positionAt handles fitting instead.
        setClippingEnabled(false);
        this.titleView = (TextView) getContentView().findViewById(R.id.rentatix_tooltip_title);
        this.contentView = (TextView) getContentView().findViewById(R.id.rentatix_tooltip_content);
        this.nextImage = (ImageView) getContentView().findViewById(R.id.rentatix_tooltip_next_image);
        // Every touch passes through TooltipTouchListener before the window handles it.
        setTouchInterceptor(new TooltipTouchListener(this));
    }

    private TooltipPopup(Context context, int type) {
        this(context);
        this.type = type;
        // Type 0 hides the content text and shows the next image; type 1 does the reverse.
        this.contentView.setVisibility(this.type == 0 ? View.GONE : View.VISIBLE);
        this.nextImage.setVisibility(this.type != 1 ? View.VISIBLE : View.GONE);
        getContentView().invalidate();
    }

    public TooltipPopup(Context context, int titleRes, int contentRes, View anchor) {
        // Tooltips built from resources start as type 0; the copy constructor makes type 1.
        this(context, 0);
        setTitle(titleRes);
        setContentText(contentRes);
        setAnchor(anchor);
    }

    /**
     * Builds the copy shown on tap; it shares the listener, resolved bounds, pointer and position,
     * so it appears at the same spot without recomputing.
     */
    public TooltipPopup(TooltipPopup copy) {
        this(copy.contextRef.get(), 1);
        setTitle(copy.title);
        setContentText(copy.contentText);
        // If the original's anchor was collected, the copy has none either and its show returns
        // false.
        setAnchor(copy.anchorRef.get());
        this.listener = copy.listener;
        this.bounds = copy.bounds;
        this.pointer = copy.pointer;
        this.position = copy.position;
    }

    public final boolean isContextGone() {
        // Lets the manager find a collected context and rebind it with setContext before showing.
        return this.contextRef.get() == null;
    }

    public final void setContext(Context context) {
        this.contextRef = new SoftReference<>(context);
    }

    private void setTitle(int title) {
        this.title = title;
        this.titleView.setText(this.title);
    }

    private void setContentText(int seqContent) {
        this.contentText = seqContent;
        this.contentView.setText(seqContent);
    }

    private void setAnchor(View anchor) {
        this.anchorRef = new SoftReference<>(anchor);
    }

    public final boolean show() {
        // Returns false without showing when the anchor is collected or not VISIBLE; hideTooltips
        // uses this to undo its count.
        if (this.anchorRef.get() == null) {
            return false;
        }
        if (this.anchorRef.get().getVisibility() != View.VISIBLE) {
            return false;
        }
        // Measures with width at most 200 dp (Integer.MIN_VALUE is MeasureSpec.AT_MOST) and
        // unbounded height (0 is UNSPECIFIED).
        int contentWidth = (int) ViewUtils.dpToPx(this.contextRef.get().getResources(), 200);
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(contentWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Computed only once; later shows reuse these bounds even if the anchor has moved.
        if (this.bounds == null) {
            Rect anchorBounds = getAnchorBounds();
            Rect anchorBoundsCopy = getAnchorBounds();
            // Example, anchor (100,400)-(300,460), content 180 by 80: above spans x 100 to 280,
            // ending at y 400 and starting 80 plus POINTER_OFFSET higher; below spans x 120 to 300
            // from y 460; left ends at x 100 with its bottom at 460.
            Rect positionAbove = new Rect(anchorBoundsCopy.left, (anchorBoundsCopy.top - getContentView().getMeasuredHeight()) - RentatixTooltipView.POINTER_OFFSET, anchorBoundsCopy.left + getContentView().getMeasuredWidth(), anchorBoundsCopy.top);
            Rect positionRight = new Rect(anchorBoundsCopy.right, anchorBoundsCopy.top, anchorBoundsCopy.right + getContentView().getMeasuredWidth() + RentatixTooltipView.POINTER_OFFSET, anchorBoundsCopy.top + getContentView().getMeasuredHeight());
            Rect positionBelow = new Rect(anchorBoundsCopy.right - getContentView().getMeasuredWidth(), anchorBoundsCopy.bottom, anchorBoundsCopy.right, anchorBoundsCopy.bottom + getContentView().getMeasuredHeight() + RentatixTooltipView.POINTER_OFFSET);
            Rect positionLeft = new Rect((anchorBoundsCopy.left - getContentView().getMeasuredWidth()) - RentatixTooltipView.POINTER_OFFSET, anchorBoundsCopy.bottom - getContentView().getMeasuredHeight(), anchorBoundsCopy.left, anchorBoundsCopy.bottom);
            // SparseArray keeps keys sorted, so candidates are stored in key order 501, 502, 503,
            // 504 whatever the append order.
            this.candidateBounds = new SparseArray<>();
            this.candidateBounds.append(501, positionAbove);
            this.candidateBounds.append(503, positionRight);
            this.candidateBounds.append(502, positionBelow);
            this.candidateBounds.append(504, positionLeft);
            switch (this.position) {
                case -1:
                    // Replaces position with the chosen side.
                    pickBestPosition();
                    break;
                case 501:
                case 502:
                case 503:
                case 504:
                    this.bounds = this.candidateBounds.get(this.position);
                    break;
                case 505:
                    // Centres on the anchor: with the example above, x = 100 + (200 - 180) / 2 =
                    // 110 and y = 400 + (60 - 80) / 2 = 390.
                    int x = anchorBounds.left + ((anchorBounds.width() - getContentView().getMeasuredWidth()) / 2);
                    int y = anchorBounds.top + ((anchorBounds.height() - getContentView().getMeasuredHeight()) / 2);
                    this.bounds = new Rect(x, y, getContentView().getMeasuredWidth() + x, getContentView().getMeasuredHeight() + y);
                    break;
                default:
                    break;
            }
        }
        applyPointer();
        // Measured again after the pointer is applied, so the window takes the content's current
        // size.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(contentWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());
        placeByPosition();
        // Cancels any pending enable from an earlier show, so touch turns on 425 ms after this
        // one.
        this.handler.removeCallbacks(this.autoHideTask);
        this.handler.postDelayed(this.autoHideTask, 425L);
        ((RentatixTooltipView) getContentView()).animateShow();
        return true;
    }

    public final void setListener(TooltipEventCallback _listener) {
        this.listener = _listener;
    }

    /**
     * Starts the hide; the window stays open until the animation ends.
     */
    public final void hideAnimated() {
        // Touch is disabled at once, so no events are raised while the popup animates out.
        this.touchEnabled = false;
        ((RentatixTooltipView) getContentView()).animateHide(new TooltipHideRunnable(this));
    }

    /**
     * Places the window's top-left at x, y in screen pixels.
     */
    private void positionAt(int x, int y) {
        Rect position = new Rect(x, y, getContentView().getMeasuredWidth() + x, getContentView().getMeasuredHeight() + y);
        // Shows when the rectangle fits, after the one adjustment, or when no anchor remains, in
        // which case nothing is shown.
        if (fitsOnScreen(position) || this.repositioned || this.anchorRef.get() == null) {
            if (this.anchorRef.get() != null) {
                try {
                    // Gravity 0 treats x and y as offsets from the top-left of the anchor's root
                    // window.
                    showAtLocation(this.anchorRef.get().getRootView(), 0, x, y);
                    return;
                } catch (WindowManager.BadTokenException e) {
                    return;
                }
            }
            return;
        }
        // Adjust the bounds once against the screen size and lay out again.
        Rect screenBounds = getScreenBounds();
        int left = this.bounds.left;
        int right = this.bounds.right;
        int top = this.bounds.top;
        int bottom = this.bounds.bottom;
        // Overflow on the right moves the left edge in by the excess: on a 1080-pixel-wide screen,
        // a right edge at 1150 moves left by 70.
        if (position.right > screenBounds.width()) {
            left -= (position.right - screenBounds.width()) + 0;
        }
        if (position.bottom > screenBounds.height()) {
            top -= (position.bottom - screenBounds.height()) + 0;
        }
        // A negative left or top grows the right or bottom edge by the same amount.
        if (position.left < 0) {
            right -= position.left;
        }
        if (position.top < 0) {
            bottom -= position.top;
        }
        this.bounds = new Rect(left, top, right, bottom);
        // Set before the retry, so the recursion stops after one pass.
        this.repositioned = true;
        // The pointer fraction depends on bounds, so it is recomputed for the new rectangle.
        applyPointer();
        placeByPosition();
    }

    /**
     * Picks the window's top-left inside bounds for the resolved side, then hands it to
     * positionAt.
     */
    private void placeByPosition() {
        switch (this.position) {
            case 501:
                // Above: content sits at the bottom of bounds, flush with the anchor's top when
                // bounds are unadjusted, leaving the POINTER_OFFSET height above it.
                positionAt(this.bounds.left, this.bounds.bottom - getContentView().getMeasuredHeight());
                return;
            case 502:
                // Below: aligned to the right edge and top of bounds.
                positionAt(this.bounds.right - getContentView().getMeasuredWidth(), this.bounds.top);
                return;
            case 503:
                // Right: left edge of bounds, centred vertically.
                positionAt(this.bounds.left, this.bounds.top + ((this.bounds.height() - getContentView().getMeasuredHeight()) / 2));
                return;
            case 504:
                // Left: aligned to the right edge of bounds, centred vertically.
                positionAt(this.bounds.right - getContentView().getMeasuredWidth(), this.bounds.top + ((this.bounds.height() - getContentView().getMeasuredHeight()) / 2));
                return;
            case 505:
                positionAt(this.bounds.left + ((this.bounds.width() - getContentView().getMeasuredWidth()) / 2), this.bounds.top + ((this.bounds.height() - getContentView().getMeasuredHeight()) / 2));
                return;
            default:
                // Any other value uses the top-left corner of bounds.
                positionAt(this.bounds.left, this.bounds.top);
                return;
        }
    }

    /**
     * Display size in pixels; the context must be an Activity for the cast.
     */
    private Rect getScreenBounds() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.contextRef.get()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        return new Rect(0, 0, screenWidth, screenHeight);
    }

    /**
     * True only when the rectangle lies fully inside the display; touching an edge still fits.
     */
    private boolean fitsOnScreen(Rect re) {
        Rect screenBounds = getScreenBounds();
        return re.left >= screenBounds.left && re.top >= screenBounds.top && re.right <= screenBounds.right && re.bottom <= screenBounds.bottom;
    }

    /**
     * Skipped when the pointer is 0, or automatic while centred at 505, where no side faces the
     * anchor.
     */
    private void applyPointer() {
        if (this.pointer != 0 && (this.pointer != -1 || this.position != 505)) {
            // Odd direction codes go with the right and left sides and even ones with above and
            // below, which computePointerFraction relies on.
            SparseIntArray associations = new SparseIntArray();
            associations.put(501, 104);
            associations.put(503, 101);
            associations.put(502, 102);
            associations.put(504, 103);
            if (this.pointer == -1) {
                float pointerFraction = computePointerFraction(associations.get(this.position));
                ((RentatixTooltipView) getContentView()).setPointer(associations.get(this.position), pointerFraction);
                return;
            }
            float pointerFraction2 = computePointerFraction(this.pointer);
            ((RentatixTooltipView) getContentView()).setPointer(this.pointer, pointerFraction2);
        }
    }

    /**
     * Returns where along the popup edge the pointer sits, 0 to 1, from the anchor centre relative
     * to the popup origin for the resolved side.
     */
    private float computePointerFraction(int direction) {
        Rect bounds = getAnchorBounds();
        float popupX = 0.0f;
        float popupY = 0.0f;
        // Only sides 501 to 504 set the popup origin; any other value leaves it at 0, 0.
        switch (this.position) {
            case 501:
            case 503:
                popupX = this.bounds.left;
                popupY = this.bounds.top;
                break;
            case 502:
            case 504:
                popupX = this.bounds.right - getContentView().getMeasuredWidth();
                popupY = this.bounds.top;
                break;
        }
        // Odd directions measure along the height, even along the width; example for below:
        // bounds.right 300 and width 180 give popupX 120, and an anchor centred at x 200 gives
        // (200 - 120) / 180, about 0.44.
        float fractionVertical = direction % 2 != 0 ? ((bounds.top + (bounds.height() / 2.0f)) - popupY) / getContentView().getMeasuredHeight() : ((bounds.left + (bounds.width() / 2.0f)) - popupX) / getContentView().getMeasuredWidth();
        // Clamped, so an anchor centre beyond the popup's edge puts the pointer at the nearest
        // end.
        return Math.min(Math.max(fractionVertical, 0.0f), 1.0f);
    }

    /**
     * Anchor rectangle in screen coordinates, or null once the anchor is collected.
     */
    private Rect getAnchorBounds() {
        if (this.anchorRef.get() == null) {
            return null;
        }
        int[] anchorLocation = new int[2];
        this.anchorRef.get().getLocationOnScreen(anchorLocation);
        int x1 = anchorLocation[0];
        int y1 = anchorLocation[1];
        int x2 = anchorLocation[0] + this.anchorRef.get().getWidth();
        int y2 = anchorLocation[1] + this.anchorRef.get().getHeight();
        return new Rect(x1, y1, x2, y2);
    }

    /**
     * If no candidate fits, the first candidate (above) is used.
     */
    private void pickBestPosition() {
        // Tries above, below, right, left in key order and keeps the first that fits; position
        // becomes that key, so later shows and copies use that fixed side.
        for (int i = 0; i < this.candidateBounds.size(); i++) {
            if (fitsOnScreen(this.candidateBounds.valueAt(i))) {
                this.bounds = this.candidateBounds.valueAt(i);
                this.position = this.candidateBounds.keyAt(i);
                return;
            }
        }
        this.bounds = this.candidateBounds.valueAt(0);
        this.position = this.candidateBounds.keyAt(0);
    }

    /**
     * The side used to compute bounds is fixed at the first show; later changes only move the
     * window within those bounds.
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * The pointer direction will follow the resolved side.
     */
    public final void setPointerAuto() {
        this.pointer = -1;
    }

    /**
     * The manager replaces this each time it shows the tooltip; TooltipHideRunnable clears it
     * after running it.
     */
    public final void setOnDismiss(Runnable onDismissRunnable) {
        this.onDismiss = onDismissRunnable;
    }
}
