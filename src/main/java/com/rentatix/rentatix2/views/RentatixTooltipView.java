package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.rentatix.rentatix.R;

/**
 * Root of the tooltip layout: a balloon with a pointer on one side toward the anchor. Pointer
 * 101 is on the left edge, 102 on the top, 103 on the right and 104 on the bottom; the fraction
 * places it along that edge. The pointer side gets POINTER_OFFSET pixels more padding.
 */
public class RentatixTooltipView extends LinearLayout {
    public static final int POINTER_OFFSET = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] basePadding;
    private int pointer;
    private float fraction;

    public RentatixTooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.rentatix_balloon_colour));
        basePadding = new int[] { getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() };
    }

    public final void setPointer(int direction, float fraction) {
        this.pointer = direction;
        this.fraction = fraction;
        setPadding(basePadding[0] + (direction == 101 ? POINTER_OFFSET : 0),
                basePadding[1] + (direction == 102 ? POINTER_OFFSET : 0),
                basePadding[2] + (direction == 103 ? POINTER_OFFSET : 0),
                basePadding[3] + (direction == 104 ? POINTER_OFFSET : 0));
        invalidate();
    }

    public final void animateShow() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rentatix_tooltip_show));
    }

    /**
     * Runs whenDone once the hide animation ends. A tooltip that is not showing has nothing to
     * hide, so its hide never ends, as on a device, where a view off screen doesn't animate.
     */
    public final void animateHide(Runnable whenDone) {
        if (!isShown()) {
            return;
        }
        Animation hide = AnimationUtils.loadAnimation(getContext(), R.anim.rentatix_tooltip_hide);
        hide.setAnimationListener(new TooltipHideListener(whenDone));
        startAnimation(hide);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int p = POINTER_OFFSET;
        RectF body = new RectF(pointer == 101 ? p : 0, pointer == 102 ? p : 0,
                w - (pointer == 103 ? p : 0), h - (pointer == 104 ? p : 0));
        canvas.drawRoundRect(body, p / 2f, p / 2f, paint);
        float x = Math.min(Math.max(fraction * w, 2 * p), w - 2 * p);
        float y = Math.min(Math.max(fraction * h, 2 * p), h - 2 * p);
        path.reset();
        switch (pointer) {
            case 101:
                path.moveTo(p, y - p);
                path.lineTo(0, y);
                path.lineTo(p, y + p);
                break;
            case 102:
                path.moveTo(x - p, p);
                path.lineTo(x, 0);
                path.lineTo(x + p, p);
                break;
            case 103:
                path.moveTo(w - p, y - p);
                path.lineTo(w, y);
                path.lineTo(w - p, y + p);
                break;
            case 104:
                path.moveTo(x - p, h - p);
                path.lineTo(x, h);
                path.lineTo(x + p, h - p);
                break;
            default:
                return;
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
