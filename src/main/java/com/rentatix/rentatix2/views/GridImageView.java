package com.rentatix.rentatix2.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image of an explore grid cell (id rentatix_gridImage): a greyable, badged, fading image.
 */
public class GridImageView extends ImageViewAuraBadge {

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
