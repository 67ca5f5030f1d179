/*
 * Exception carrying the string resource id of its failure, with the message resolved from a
 * Context when one is given.
 */
package com.rentatix.rentatix.exceptions;

import android.content.Context;

/**
 * A failure identified by the string resource that describes it.
 */
public class RentatixNumberedException extends Exception {

    private final int resourceId;

    public RentatixNumberedException(Context context, int resourceId) {
        super(context.getString(resourceId));
        this.resourceId = resourceId;
    }

    public RentatixNumberedException(int resourceId) {
        // Without a Context the message only names the id, e.g. "Error resource 42".
        super("Error resource " + resourceId);
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return resourceId;
    }
}
