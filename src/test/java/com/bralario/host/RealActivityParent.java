package com.bralario.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setting: Activity.getParent answers the group that started the activity (the framework's
 * mParent), which Robolectric's own shadow leaves null; a child's finish goes to that group's
 * finishFromChild, as the framework's does.
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = ReflectionHelpers.getField(activity, "mParent");
        return parent != null ? parent : super.getParent();
    }

    @Implementation
    @Override
    protected void finish() {
        Activity parent = ReflectionHelpers.getField(activity, "mParent");
        if (parent != null) {
            parent.finishFromChild(activity);
        } else {
            super.finish();
        }
    }
}
