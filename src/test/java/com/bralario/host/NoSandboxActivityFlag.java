package com.bralario.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setting: turns off the SDK sandbox flag that stops LocalActivityManager from launching
 * the activities of a tab group under Robolectric.
 */
@Implements(com.android.sdksandbox.flags.Flags.class)
public class NoSandboxActivityFlag {
    @Implementation
    protected static boolean sandboxActivitySdkBasedContext() {
        return false;
    }
}
