/*
 * Holds one reference-counted drawable: setting it acquires a reference and clear releases it, so
 * the bitmap is recycled when the count reaches zero.
 */
package com.rentatix.rentatix2.utils;

public final class BitmapDrawableHolder
{
    private RecyclingBitmapDrawable drawable;

    public void setDrawable(final RecyclingBitmapDrawable drawable)
    {
        drawable.acquire();
        this.drawable = drawable;
    }

    public RecyclingBitmapDrawable getDrawable()
    {
        return drawable;
    }

    public void clear()
    {
        if(this.drawable != null) {
            this.drawable.release();
        }

        drawable = null;
    }
}
