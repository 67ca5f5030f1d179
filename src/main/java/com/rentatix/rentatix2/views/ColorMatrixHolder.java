package com.rentatix.rentatix2.views;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The colour matrix of a FadingCenterCroppedImageView, identity at first. A filter copies its
 * matrix, so a change of saturation gives the view a new filter.
 */
final class ColorMatrixHolder extends ColorMatrix {
    final FadingCenterCroppedImageView view;

    ColorMatrixHolder(FadingCenterCroppedImageView view) {
        this.view = view;
    }

    @Override
    public void setSaturation(float sat) {
        super.setSaturation(sat);
        view.colorMatrixFilter = new ColorMatrixColorFilter(this);
    }
}
