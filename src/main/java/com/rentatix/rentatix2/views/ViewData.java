package com.rentatix.rentatix2.views;

import com.rentatix.rentatix2.utils.RecyclingBitmapDrawable;

/**
 * Represents View data: model and title
 */
public final class ViewData {
    
    /**
     * Public and mutable. A ViewModel reads these once when it is built, so reassigning them later
     * does not change an existing ViewModel.
     */
    public RecyclingBitmapDrawable model;
    public String title;
    
    /**
     * Constructor
     * 
     * @param model
     *            Model to present
     * @param title
     *            Title to present
     */
    public ViewData(RecyclingBitmapDrawable model, String title) {
        this.model = model;
        this.title = title;
    }
}
