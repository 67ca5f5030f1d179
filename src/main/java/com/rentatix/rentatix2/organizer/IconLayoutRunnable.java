/*
 * Sets the icon's height so that, at its current width, its picture keeps its proportions.
 */
package com.rentatix.rentatix2.organizer;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Once laid out, the channel's icon takes the height that keeps its picture's proportions.
 */
final class IconLayoutRunnable implements Runnable {

    final ChannelInfoActivity activity;
    final ImageView icon;
    final ViewGroup.LayoutParams params;

    IconLayoutRunnable(ChannelInfoActivity activity, ImageView icon, ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.icon = icon;
        this.params = params;
    }

    @Override
    public void run() {
        Drawable picture = icon.getDrawable();
        // Skipped until there is a picture with a positive intrinsic width, which is the divisor
        // below, and the icon has a width.
        if (picture != null && picture.getIntrinsicWidth() > 0 && icon.getWidth() > 0) {
            // Example: a 300 px wide icon showing a 200 by 100 picture gets 300 * 100 / 200 = 150
            // px. Integer division drops any fraction.
            params.height = icon.getWidth() * picture.getIntrinsicHeight() / picture.getIntrinsicWidth();
            icon.setLayoutParams(params);
        }
    }
}
