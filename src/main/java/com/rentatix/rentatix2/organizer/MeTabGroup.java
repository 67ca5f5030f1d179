package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * The organizer's me tab: the user's followed channels, own auras and account, and the screens
 * opened from them.
 */
public final class MeTabGroup extends SimpleTabGroup {

    @Override
    protected Class<?> getRootActivityClass() {
        return MeActivity.class;
    }
}
