package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.rentatix.rentatix.R;

/**
 * Grid image with a round status badge in its top right corner. Priorities 0 to 3 pick the
 * badge colour; any other priority shows no badge.
 */
public class ImageViewAuraBadge extends GrayScaleableFCCImageView {

    private static final int[] BADGE_COLOURS = { R.color.rentatix_badge_teal, R.color.rentatix_badge_blue,
            R.color.rentatix_badge_purple, R.color.rentatix_badge_gray };

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgePriority = 10;
    private boolean badgeProgress;

    public ImageViewAuraBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setStatusBadge(int priority, boolean progress) {
        badgePriority = priority;
        badgeProgress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgePriority >= 0 && badgePriority < BADGE_COLOURS.length) {
            float radius = getResources().getDisplayMetrics().density * 5;
            badgePaint.setColor(getResources().getColor(BADGE_COLOURS[badgePriority]));
            // A badge whose content is downloading is drawn as a ring.
            badgePaint.setStyle(badgeProgress ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawCircle(getWidth() - 2 * radius, 2 * radius, radius, badgePaint);
        }
    }
}
