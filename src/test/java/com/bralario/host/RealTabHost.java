package com.bralario.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setting: puts the framework's own TabHost back in place of Robolectric's legacy fake. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
