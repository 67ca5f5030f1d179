/*
 * Builds the find screen in onCreate. A FindResultsAdapter works over the result list, search box,
 * filter bar and message view, and a FindSearchController flips between the name results and the
 * map. Enter in the search box and the mode toggle go to listeners that call back into this
 * activity. FindSearchController reaches adapter and locationToggle through these fields. Back
 * presses go to the parent group, and dialogs are ErrorDialogs keyed by the id given to
 * showDialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.RentatixBasicListView;

/**
 * The find tab: searches channels and auras by name, listed with filters for all, auras or
 * channels; the mode toggle switches to the search by place.
 */
public class FindActivity extends ActivityGroup implements ShareSupport {

    FindSearchController searchController;
    ToggleButton locationToggle;
    FindResultsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the shared DataManager from the application context first, before any of the
        // helpers below are built.
        DataManager.restoreInstance(getApplicationContext());
        setContentView(R.layout.rentatix_activity_find);
        EditText searchBox = (EditText) findViewById(R.id.rentatix_findTextView);
        adapter = new FindResultsAdapter((RentatixBasicListView) findViewById(R.id.rentatix_searchListView), searchBox,
                (LinearLayout) findViewById(R.id.rentatix_find_filter_bar),
                (TextView) findViewById(R.id.rentatix_find_information_message), this);
        // The controller keeps this activity and later reads adapter and locationToggle through
        // it, when a search is submitted or the search view changes.
        searchController = new FindSearchController(this, searchBox, (ViewFlipper) findViewById(R.id.find_activity_flipper));
        searchBox.setOnKeyListener(new SearchEnterKeyListener(this));
        locationToggle = (ToggleButton) findViewById(R.id.rentatix_find_mode_toggle);
        locationToggle.setOnCheckedChangeListener(new SearchModeToggleListener(this));
        TooltipManager.getInstance(this).showAtWithPosition(R.string.rentatix_tooltip_find_mapbutton_title,
                R.string.rentatix_tooltip_find_mapbutton_content, locationToggle, 505);
    }

    @Override
    protected void onDestroy() {
        adapter.reload();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Inside an activity group, Back is passed to the parent, so the group rather than this
        // child decides what Back does.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A search starting hides the keyboard and shows the progress until its results are in. */
    final void setSearching(boolean searching) {
        if (searching) {
            View searchBox = findViewById(R.id.rentatix_findTextView);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
        showProgress(searching);
    }

    public final void showProgress(boolean shown) {
        findViewById(R.id.rentatix_find_progress_bar).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The dialog id is handed to ErrorDialog unchanged. The dialog is built on the context
        // from SimpleTabGroup.getTabGroupContext instead of this nested activity.
        return new ErrorDialog(SimpleTabGroup.getTabGroupContext(this), id);
    }

    @Override
    public final int getTabCode() {
        // With a FIND_TAB of 2, for example, the code is 200.
        return OrganizerTabActivity.FIND_TAB * 100;
    }
}
