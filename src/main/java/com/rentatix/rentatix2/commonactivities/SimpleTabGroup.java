package com.rentatix.rentatix2.commonactivities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.rentatix.rentatix.application.Logger2;

import java.util.Stack;

/**
 * Generic tab group to manages adding and removing tabs.
 * <p>
 * Generic tab layout that handles adding and removing tabs.
 *
 */
public abstract class SimpleTabGroup extends ActivityGroup {

    /** Logger to display message. */
    private static final Logger2 LOG = new Logger2("Tabs");

    /** Stack of tabs that are open */
    Stack<String> tabStack;

    /** Pause suppression so we don't remove tabs */
    private boolean suppressPause = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Tabs are LocalActivityManager ids kept on a stack, and only the top one is shown. The
        // extras of the group's own intent go to the root tab.
        super.onCreate(savedInstanceState);
        /* Instantiate the tab stack that manages the tabs */
        tabStack = new Stack<String>();
        /* Open up the root activity */
        final Bundle bundle = getIntent().getExtras();
        startTab(getRootActivityClass(), bundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // Leaving the group collapses it back to the root tab, unless the pause came from
        // startTabActivity. Each pass removes the current top tab.
        if(!suppressPause) {
            while (tabStack.size() > 1) {
                removeTab(getTabActivity(tabStack.peek()));
            }
        }
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // This re-attaches the top tab's window. suppressPause is cleared only here, so the next
        // pause collapses the stack again.
        super.onResume();
        showTopTab();
        suppressPause = false;
    }

    /**
     * Gets the {@link SimpleTabGroup} from an activity's parent.
     * 
     * @param activity The activity from which to get the tab group
     * from.
     * @return A reference to a {@link SimpleTabGroup} object.
     */
    public static SimpleTabGroup getTabGroup(final Activity activity) {
        // This returns null when the activity has no parent, even if the activity is itself a
        // SimpleTabGroup. Otherwise it checks the activity, then its parent, then up to two
        // further ancestors.
        SimpleTabGroup group = null;
        if (activity.getParent() == null) {
            // there is no parent
        } else if (activity instanceof SimpleTabGroup) {
            // the activity is itself a tab group; return it
            group = (SimpleTabGroup) activity;
        } else if (activity.getParent() instanceof SimpleTabGroup) {
            // the parent is a tab group
            group = (SimpleTabGroup) activity.getParent();
        } else {
            // walk up the parent tree looking for the hosting tab group
            Activity current = activity.getParent();
            // cap the number of levels we walk before giving up
            int remaining = 2;

            // The walk stops at the top of the tree or after two steps. For example, a group that
            // is the great-grandparent is found, but one above that is not.
            while ((current.getParent() != null) && (remaining != 0)) {
                if (current.getParent() instanceof SimpleTabGroup) {
                    return (SimpleTabGroup) current.getParent();
                } else {
                    current = current.getParent();
                    remaining--;
                }
            }
            return null;
        }
        return group;
    }

    /**
     * Get tab group context.
     * 
     * @param activity
     *            The activity
     * @return The context
     */
    public static Context getTabGroupContext(final Activity activity) {
        // This may return null; see getTabGroup.
        return getTabGroup(activity);
    }

    /**
     * Start a new tab activity
     * @param activityClass Class of the activity to start
     * @param bundle Bundle to pass
     */
    public final void startTab(final Class<?> activityClass, final Bundle bundle) {
        // The intent is built against the group's parent as its Context.
        final Intent intent = new Intent(getParent(), activityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        // The current time is used as the tab's id.
        final String id = Long.toString(System.currentTimeMillis());
        // This id is the key used later to show, look up and destroy the tab.
        tabStack.push(id);
        // If the window is null, the current content is kept.
        setWindowContent(getLocalActivityManager().startActivity(id, intent));
    }

    /**
     * Start an activity from within its tab. This has the side effect that the
     * activity tab will not be destroyed on onPause
     * 
     * @param intent
     *            Activity intent to start
     * @param startForResult
     *            Flag to indicate whether result should be returned.
     * @param requestCode
     *            Request code to be returned with activity result. Not checked
     *            if startForResult == false
     */
    public final void startTabActivity(final Intent intent, final boolean startForResult,
            final Integer requestCode) {
        // The flag is set before starting, so the pause this causes keeps the tab stack; onResume
        // clears it. requestCode is unboxed, so it must not be null when startForResult is true.
        suppressPause = true;
        if (startForResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Destroy the given tab if it is the one at the top of the tab stack.
     */
    public final void removeTab(final Activity activity) {
        // The comparison is by reference, so only the top tab can be removed. The stack must not
        // be empty, because peek() throws on an empty stack.
        if (activity != getTabActivity(tabStack.peek())) {
            // only the top tab is removed
        } else {
            getLocalActivityManager().destroyActivity(tabStack.pop(), true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to a current activity that implements ActivityResultHandler; otherwise
        // they are dropped.
        if (getCurrentActivity() instanceof ActivityResultHandler) {
            final ActivityResultHandler h = (ActivityResultHandler) getCurrentActivity();
            h.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Supports back action on devices with hardware back buttons.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no tabs left, the key is consumed and nothing happens.
            if (tabStack.isEmpty()) {
                return true;
            }

            // Back removes the top tab. If that was the root, the stack is now empty and the
            // default handling runs.
            removeTab(getTabActivity(tabStack.peek()));
            if (tabStack.empty()) {
                return super.onKeyDown(keyCode, event);
            }
            showTopTab();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Show the activity at the top of the tab stack.
     */
    private void showTopTab() {
        // nothing left to show, close the group
        if (tabStack.empty()) {
            // An empty stack on resume means nothing is left to show, so the group closes.
            finish();
            return;
        }

        // The tab's existing id and intent are reused, so the activity that is already running is
        // shown again. That activity must still exist.
        setWindowContent(getLocalActivityManager().startActivity(tabStack.peek(),
                getTabActivity(tabStack.peek()).getIntent()));
    }

    /**
     * Get the activity in the specified tab
     * @param tag Activity tag
     * @return Activity in the tag's tab, or null if no tab exists with that tag
     */
    private Activity getTabActivity(final String tag) {
        // Returns null if no activity is registered under this tag.
        return getLocalActivityManager().getActivity(tag);
    }

    /**
     * Set the content for the window of an activity
     * @param window Window of the activity
     */
    private void setWindowContent(final Window window) {
        if (window != null) {
            setContentView(window.getDecorView());
        }
    }

    /**
     * Get the parent activity for launching other activities.
     */
    public final Activity getTabParent() {
        return getParent();
    }

    /**
     * Gets the class for the root activity in the group
     * @return Root activity class
     */
    protected abstract Class< ? > getRootActivityClass();
}
