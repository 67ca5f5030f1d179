/*
 * Holds a string resource id together with its text. The text is resolved once from the given
 * Context at construction, and toString returns it.
 */
package com.rentatix.rentatix.actions;

import android.content.Context;

public class LocalizedLabel {
    private final int resourceId;
    private final String text;

    public LocalizedLabel(Context context, int resourceId) {
        this.resourceId = resourceId;
        // Context.getString throws Resources.NotFoundException when the id is not a string
        // resource.
        this.text = context.getString(this.resourceId);
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
