/*
 * Horizontal row of five BlipView indicators, separated by spacer views half a blip wide, with the
 * first blip started at full offset. setScrollOffset splits a scroll fraction between the blip at
 * the scroll position and the next one. setSelectedBlip gives level 1 to one blip and 0 to the
 * rest.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.rentatix.rentatix2.utils.ViewUtils;

public class BlipsView extends LinearLayout {
    /**
     * Every constructor sizes this at five. setScrollOffset ignores positions past index 4, and
     * setSelectedBlip with such a position leaves every blip at level 0.
     */
    private final BlipView[] blips;
    private int blipSize;
    
    public BlipsView(Context context) {
        super(context);
        blips = new BlipView[5];
        initBlips();
    }
    
    public BlipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blips = new BlipView[5];
        initBlips();
    }
    
    public BlipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        blips = new BlipView[5];
        initBlips();
    }
    
    private void initBlips() {
        this.blipSize = ((int) ViewUtils.dpToPx(getResources(), 40));
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) ViewUtils.dpToPx(getResources(), 10);
        blips[0] = new BlipView(getContext(), 0, padding);
        blips[0].setOffset(1);
        // Each blip cell is square, blipSize plus padding: 40dp plus 10dp gives 50dp, the height
        // GuidePager gives this view.
        addView(blips[0], new LinearLayout.LayoutParams(blipSize + padding, blipSize + padding, 0.0f));
        for (int i = 1; i < blips.length; i++) {
            View view = new View(getContext());
            // A height of -1 is MATCH_PARENT; the spacer's width is half a blip.
            addView(view, new LinearLayout.LayoutParams(blipSize / 2, -1, 0.0f));
            blips[i] = new BlipView(getContext(), i, padding);
            // Only blips after the first get an OvershootInterpolator.
            blips[i].setInterpolator(new OvershootInterpolator());
            addView(blips[i], new LinearLayout.LayoutParams(blipSize + padding, blipSize + padding, 0.0f));
        }
    }
    
    public final void setScrollOffset(int position, float offset) {
        if (blips.length > position) {
            // Example: position 1 with offset 0.25 gives blip 1 an offset of 0.75 and blip 2 an
            // offset of 0.25. At the last blip, only its own offset is set.
            blips[position].setOffset(1 - offset);
            if (blips.length > position + 1) {
                blips[position + 1].setOffset(offset);
            }
        }
    }
    
    public final void setSelectedBlip(int selected) {
        for (int i = 0; i < blips.length; i++) {
            blips[i].setSelectedLevel((selected == i) ? 1 : 0);
        }
    }
}
