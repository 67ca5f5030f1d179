package com.rentatix.rentatix2.commonactivities;

import android.content.Intent;

/**
 * Implemented by child activities of a {@link SimpleTabGroup} to handle the
 * activity results delivered to the group.
 * <p>
 * {@link SimpleTabGroup} forwards its {@code onActivityResult} callback to
 * the current activity when it implements this interface.
 * 
 *
 */
public interface ActivityResultHandler {
    
    /**
     * Handles the activity result callback.
     * 
     * @param requestCode The request code sent to the calling activity (or child
     * activity), which is received when processing
     * {@code onActivityResult}.
     * @param resultCode The result code that was returned by the activity, which
     * is received when processing {@code onActivityResult}.
     * @param data The data that was returned by the activity, which
     * is received when processing {@code onActivityResult}.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
