package com.rentatix.rentatix2.views.guide;

import android.view.View;

import com.rentatix.rentatix.R;

/**
 * Progress page used for executing stages of FTG
 * 
 * 
 */
public abstract class ProgressPage extends GuidePage {
    
    public static final int layout = R.layout.rentatix_ftg_login_progress_page;
    /**
     * Set once by markCompleted and never cleared.
     */
    private boolean completed = false;
    
    /**
     * Creates new instance
     */
    public ProgressPage() {
        // No image or text resources; bindView sets nothing.
        super(6002, layout, 0, 0, 0, 0, 0);
    }
    
    @Override
    protected final void bindView(final View view) {
    }
    
    /**
     * Called to start progress. Executed only if page is not already completed.
     */
    protected abstract void onStart();
    
    /**
     * Returns whether progress has already been executed
     * 
     * @return Completion status
     */
    public final boolean isCompleted() {
        return completed;
    }
    
    /**
     * Marks page as completed
     */
    public final void markCompleted() {
        completed = true;
    }
}
