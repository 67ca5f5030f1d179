package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.utils.BitmapDrawableHolder;

/**
 * A grid cell's image life: loaded, handed back from holders, and released to holders on recycle.
 */
public interface ImageStatusListener {

    void hasImage();

    int loadImages(BitmapDrawableHolder icon, BitmapDrawableHolder splashIcon);

    void recycle();

    void onImageReset();

    int recycleDrawables(BitmapDrawableHolder primaryHolder, BitmapDrawableHolder secondaryHolder);
}
