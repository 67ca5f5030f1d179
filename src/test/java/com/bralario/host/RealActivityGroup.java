package com.bralario.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host setting: the framework's own ActivityGroup.getCurrentActivity. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealActivityParent {
}
