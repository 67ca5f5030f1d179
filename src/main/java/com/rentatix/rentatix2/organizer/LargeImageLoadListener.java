package com.rentatix.rentatix2.organizer;

import android.graphics.Bitmap;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.BitmapConsumer;

/**
 * Says so when the large aura's picture could not be downloaded; its icon stays in its place.
 */
final class LargeImageLoadListener implements BitmapConsumer {

    final ChannelInfoActivity activity;

    LargeImageLoadListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap) {
        if (loadedBitmap == null) {
            activity.showDialog(R.string.rentatix_networkError);
        }
    }
}
