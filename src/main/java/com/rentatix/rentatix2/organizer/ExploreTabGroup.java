package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * The organizer's explore tab: the explore grid, and the channel infos opened from it.
 */
public final class ExploreTabGroup extends SimpleTabGroup {

    @Override
    protected Class<?> getRootActivityClass() {
        return ExploreActivity.class;
    }
}
