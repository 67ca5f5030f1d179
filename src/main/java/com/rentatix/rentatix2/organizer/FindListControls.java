package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;

/**
 * Controls for the find results list
 */
public interface FindListControls {



    /**
     * Inform the controller to re-run the search and reload the grid object when finished
     */
    void search();


    /**
     * Release cached images and rebuild the result list
     */
    void reload();

    /**
     * If the supporting data structure is empty, inform the grid.
     */
    void updateEmptyState();

    /**
     * Specific context to show dialogs on.
     *
     * @param context the specified grid context
     */
    void setActivity(ActivityGroup context);
}
