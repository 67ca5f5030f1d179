package com.rentatix.rentatix2.views;

/**
 * Posted after the first image is set, once the view has its size: scales the image to the view
 * and draws it.
 */
final class PostImageInit implements Runnable {
    final FadingCenterCroppedImageView view;

    PostImageInit(FadingCenterCroppedImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.updateMatrices();
        view.invalidate();
    }
}
