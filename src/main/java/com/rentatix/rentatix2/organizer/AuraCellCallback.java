package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.Transformer;
import com.rentatix.rentatix2.views.GothamTextView;

/**
 * Update a tagged grid cell once its aura is loaded
 */
final class AuraCellCallback implements Transformer {

    /**
     * Shared activity runtime
     */
    final ExploreActivity activity;

    /**
     * Our grid target
     */
    final TaggedGridCell cell;

    /**
     * Create a callback to update a cell with the information about a aura
     *
     * @param theActivity the shared activity runtime
     * @param theCell the cell to set
     */
    AuraCellCallback(ExploreActivity theActivity, TaggedGridCell theCell) {
        activity = theActivity;
        cell = theCell;
    }

    /**
     * Receive an object to set when processing completes
     *
     * @param processed the parsed object
     * @return null
     */
    @Override
    public Object apply(Object processed) {
        // A null aura means no aura was found, and the name text says so.
        Aura theAura = (Aura) processed;
        if (theAura != null) {
            activity.bindAuraCell(cell, theAura);
        } else {
            // findChildView returns null once the cell shows a different tag, so a recycled cell
            // is left alone.
            GothamTextView nameText = (GothamTextView)
                    cell.findChildView(R.id.rentatix_gridnameText);
            if (nameText != null) {
                nameText.setText(R.string.rentatix_explore_no_aura_found);
            }
        }
        // Always returns null; the return value carries nothing.
        return null;
    }
}
