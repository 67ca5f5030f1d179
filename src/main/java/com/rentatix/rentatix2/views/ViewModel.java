/*
 * Copies a ViewData's title and wraps its drawable in a new BitmapDrawableHolder. The
 * package-level constructor ignores its byte argument and only forwards to the private one.
 */
package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.utils.BitmapDrawableHolder;

// Holds the title and the drawable of a ViewData.
public final class ViewModel {
    public final String title;
    public final BitmapDrawableHolder details;
    
    private ViewModel(ViewData data) {
        this.title = data.title;
        this.details = new BitmapDrawableHolder();
        this.details.setDrawable(data.model);
    }
    
    ViewModel(ViewData data, byte b) {
        this(data);
    }
}
