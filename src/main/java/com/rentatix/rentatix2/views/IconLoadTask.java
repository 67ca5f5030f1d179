/*
 * Each task loads the icon of exactly one aura or one channel: the public constructors set one and
 * leave the other null, the background step scales it to a square of size pixels, and the result
 * is set on the row on the UI thread.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;

/**
 * Scales a search result's icon off the UI thread and shows it on its row, unless cancelled.
 */
final class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final Aura aura;
    private final Channel channel;
    private final int size;
    private final FindResultView view;

    IconLoadTask(Aura aura, int size, Context context, FindResultView view) {
        this(aura, null, size, view);
    }

    IconLoadTask(Channel channel, int size, Context context, FindResultView view) {
        this(null, channel, size, view);
    }

    private IconLoadTask(Aura aura, Channel channel, int size, FindResultView view) {
        this.aura = aura;
        this.channel = channel;
        this.size = size;
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return aura != null ? aura.getScaledIcon(size, size) : channel.getScaledIcon(size, size);
    }

    @Override
    protected void onPostExecute(Bitmap icon) {
        // A null icon leaves the row's current icon in place.
        if (icon != null) {
            view.setIconBitmap(icon);
        }
    }
}
