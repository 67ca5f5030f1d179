package com.bralario.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setting: the framework's own TabHost.TabSpec. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
