/*
 * Drawable whose bitmap is shared through a reference count: acquire adds a user, release removes
 * one, and the last release recycles the bitmap.
 */
package com.rentatix.rentatix2.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class RecyclingBitmapDrawable extends BitmapDrawable
{
    /**
     * Stack trace captured at recycling time, put into the error message if someone later tries to
     * acquire the dead bitmap.
     */
    private String recycleStack = null;

    private int refCount = 0;
    private boolean recycled = false;

    public RecyclingBitmapDrawable(final Bitmap bitmap)
    {
        super(bitmap);
    }

    public synchronized void acquire() throws IllegalStateException
    {
        if (this.recycled) {
            throw new IllegalStateException("Trying to take a reference to a dead bitmap. " +
                    "The stack when this bitmap was recycled was: " + this.recycleStack);
        }
        refCount++;
    }

    public synchronized void release()
    {
        refCount--;

        // Only the release that brings the count to exactly zero recycles; the flag is set first
        // so that later acquire calls fail at once.
        if (refCount == 0) {
            final Bitmap bitmap = getBitmap();

            if (bitmap != null) {
                this.recycled = true;
                bitmap.recycle();

                final StringWriter stringWriter = new StringWriter();
                final PrintWriter writer = new PrintWriter(stringWriter);
                new Throwable().printStackTrace(writer);
                this.recycleStack = stringWriter.toString();
            }
        }
    }
}
