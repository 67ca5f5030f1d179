/*
 * Draws one page indicator: a ring drawable sized to the view's smaller side minus the padding,
 * with a second drawable centred inside it. The size of the inner drawable follows the offset
 * given to setOffset, reshaped by the interpolator when one is set. setSelectedLevel changes only
 * the inner drawable's alpha. Both setters call invalidate, so onDraw repaints with the new
 * values.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.rentatix.rentatix.R;

/**
 * One page dot of the guide: an empty ring with the page's own dot grown inside it by the scroll
 * offset (0 to 1). The selected page's dot is opaque, the others half transparent.
 */
final class BlipView extends View {
    private static final int[] BLIPS = { R.drawable.rentatix_ftg_blip1, R.drawable.rentatix_ftg_blip2,
            R.drawable.rentatix_ftg_blip3, R.drawable.rentatix_ftg_blip4, R.drawable.rentatix_ftg_blip5 };
    private final Drawable empty;
    private final Drawable blip;
    private final int padding;
    private Interpolator interpolator;
    private float offset;

    BlipView(Context context, int index, int padding) {
        super(context);
        this.padding = padding;
        empty = context.getResources().getDrawable(R.drawable.rentatix_ftg_blip_empty);
        // The index wraps modulo the five resources, so index 7 uses the third one. mutate() keeps
        // the alpha set later from reaching other drawables loaded from the same resource.
        blip = context.getResources().getDrawable(BLIPS[index % BLIPS.length]).mutate();
        setSelectedLevel(0);
    }

    final void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    final void setSelectedLevel(int level) {
        // Any level above zero counts as selected; zero or a negative level gives half opacity.
        blip.setAlpha(level > 0 ? 255 : 128);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 40x30 view with padding 6 gives size 24, left 8 and top 3, a centred square.
        int size = Math.min(getWidth(), getHeight()) - padding;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        empty.setBounds(left, top, left + size, top + size);
        empty.draw(canvas);
        float scale = interpolator != null ? interpolator.getInterpolation(offset) : offset;
        // With size 24, a scale of 0.5 gives inset 6 and a 12-pixel inner square. A scale of 0
        // gives inset 12, which the check below skips. A scale above 1 gives a negative inset and
        // a blip larger than the ring.
        int inset = (int) (size * (1 - scale) / 2);
        if (inset * 2 < size) {
            blip.setBounds(left + inset, top + inset, left + size - inset, top + size - inset);
            blip.draw(canvas);
        }
    }
}
