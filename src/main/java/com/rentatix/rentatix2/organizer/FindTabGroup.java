package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * The organizer's find tab: the search, and the channel infos opened from its results.
 */
public final class FindTabGroup extends SimpleTabGroup {

    @Override
    protected Class<?> getRootActivityClass() {
        return FindActivity.class;
    }
}
