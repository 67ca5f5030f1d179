package com.bralario.host;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Host setting: Activity.getParent answers the group that started the activity (the framework's
 * mParent), which Robolectric's own shadow leaves null; a child's finish goes to that group's
 * finishFromChild, as the framework's does. Managed dialogs (showDialog and the rest) are the
 * framework's own, which create them with onCreateDialog(int, Bundle) and prepare them on each show.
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

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return Reflector.reflector(ManagedDialogs.class, activity).showDialog(id, args);
    }

    @Implementation
    @Override
    protected void dismissDialog(int id) {
        Reflector.reflector(ManagedDialogs.class, activity).dismissDialog(id);
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Reflector.reflector(ManagedDialogs.class, activity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ManagedDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
