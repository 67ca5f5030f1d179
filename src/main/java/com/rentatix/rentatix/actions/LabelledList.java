/*
 * A LocalizedLabel that also carries a list of items of any type, kept as the same list object
 * passed in.
 */
package com.rentatix.rentatix.actions;

import android.content.Context;

import java.util.List;

public final class LabelledList<DependencyType>
extends LocalizedLabel {
    /**
     * Returned by getDependencies as the same list object passed in.
     */
    private final List<DependencyType> dependencies;

    public LabelledList(Context context, int resourceId, List<DependencyType> list) {
        super(context, resourceId);
        this.dependencies = list;
    }

    public final List<DependencyType> getDependencies() {
        return this.dependencies;
    }
}
