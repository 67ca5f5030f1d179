package com.bralario.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host setting: the framework's own TabActivity.getTabHost. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityParent {
}
