/*
 * Routes a submitted search to the list adapter or to the map activity, depending on which flipper
 * child is showing, and switches between the two. The map's LocationSearchActivity is started
 * lazily through the activity's LocalActivityManager, and its window is added to the flipper.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;

/**
 * The find tab's two searches: by name into the result list ("findallview"), or by place on the
 * map ("findbylocationview"), which starts the first time it is shown.
 */
final class FindSearchController {

    static final String LOCATION_VIEW = "findbylocationview";

    final FindActivity activity;
    final EditText searchBox;
    final ViewFlipper flipper;
    LocationSearchActivity locationSearch;

    FindSearchController(FindActivity activity, EditText searchBox, ViewFlipper flipper) {
        this.activity = activity;
        this.searchBox = searchBox;
        this.flipper = flipper;
    }

    final void submitSearch() {
        // Child 1 is shown only by setSearchView for the location view, which sets locationSearch
        // first; any other child means the search by name.
        if (flipper.getDisplayedChild() == 1) {
            locationSearch.search(searchBox.getText().toString());
        } else {
            activity.adapter.search();
        }
    }

    final void setSearchView(String view) {
        boolean byLocation = LOCATION_VIEW.equals(view);
        // Started only on the first switch to the location view; later switches reuse the same
        // activity and its flipper child.
        if (byLocation && locationSearch == null) {
            Window window = activity.getLocalActivityManager().startActivity(view, new Intent(activity, LocationSearchActivity.class));
            flipper.addView(window.getDecorView());
            locationSearch = (LocationSearchActivity) activity.getLocalActivityManager().getActivity(view);
        }
        flipper.setDisplayedChild(byLocation ? 1 : 0);
        searchBox.setHint(byLocation ? R.string.rentatix_searchTextViewHint_location : R.string.rentatix_searchTextViewHint);
        activity.locationToggle.setClickable(true);
    }
}
