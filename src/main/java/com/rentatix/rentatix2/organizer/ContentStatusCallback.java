package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix2.utils.Transformer;

/**
 * Update the UI when the status of content tracked by a cell changes
 */
final class ContentStatusCallback implements Transformer {

    /**
     * Underneath adapter user interface to update
     */
    final ExploreGridAdapter adapter;

    /**
     * Specific tagged section of the grid
     */
    final TaggedGridCell cell;

    /**
     * Construct a callback between a tagged cell and a grid
     *
     * @param gridAdapter the grid to notify of a change
     * @param taggedCell the cell to update with a listener
     */
    ContentStatusCallback(ExploreGridAdapter gridAdapter, TaggedGridCell taggedCell) {
        adapter = gridAdapter;
        cell = taggedCell;
    }

    /**
     * Update UI with status enum value
     * @param status the download state to update
     * @return null
     */
    @Override
    public Object apply(Object status) {
        // The status must be a CONTENT_STATUS value.
        ContentTracker.CONTENT_STATUS cStatus = (ContentTracker.CONTENT_STATUS) status;
        // TaggedGridCell drops the status if the cell now carries another tag. This keeps late
        // updates off a reused row.
        cell.setStatus(cStatus);
        return null;
    }
}
