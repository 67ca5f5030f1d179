package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.RefreshableAdapter;
import com.rentatix.rentatix2.utils.SearchResultsController;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.views.RentatixBasicListView;
import com.rentatix.rentatix2.views.FindResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Managing a list of search results.
 */
public final class FindResultsAdapter extends RefreshableAdapter implements FindListControls {



    /**
     * Whether the search has finished, so the empty text reports missing results
     */
    boolean searchComplete;

    /**
     * CACHES are very DANGEROUS DURING REUSE.
     *
     * Only cache if the imageView is completely owned in the adapter.
     * Otherwise, objects could be used by multiple cells and wreak havoc
     */
    boolean cacheBitmaps;

    /**
     * Empty text for each filter mode
     */
    private static final int[] emptyMessages = new int[]{
            R.string.rentatix_search_no_results,
            R.string.rentatix_search_no_auras,
            R.string.rentatix_search_no_channels
    };

    /**
     *  Whether the data set is being rebuilt
     */
    private boolean rebuilding = false;

    /**
     * Pending reset of the empty text, shared so a later reset replaces an earlier one
     */
    private final Runnable resetSearch = new ResetSearchRunnable(this);

    /**
     * Handler that posts the delayed reset
     */
    private final Handler resetHandler = new Handler();

    /**
     * Activity context result are shown on
     */
    private Context context;

    /**
     * Filter mode: 101 all, 102 auras, 103 channels.
     */
    int filterMode = 101;

    /**
     * Keep a reference to the underlying search store we are populating
     */
    private final SearchResultsController dataSource;

    /**
     * Cache recycled icons to remove duplication
     */
    final Map<String, Bitmap> bitmapCache;

    /**
     * List showing the results
     */
    private final RentatixBasicListView listView;

    /**
     * Text shown when there are no results
     */
    private final TextView emptyText;

    /**
     * Parent of the filter toggle buttons
     */
    private final LinearLayout filterGroup;

    /**
     * Control that chooses user input until submission or cancel
     */
    private final EditText searchField;

    /**
     * Horizontal list padding
     */
    private final int padding;

    /**
     * Whether unchecking the selected filter toggle is blocked; cleared while toggles are
     * changed in code
     */
    boolean suppressFilterEvents;

    /**
     * Lets FilterToggleListener reach the private uncheckOthers.
     */
    static void access$1600(FindResultsAdapter adapter, int buttonId) {
        adapter.uncheckOthers(buttonId);
    }

    /**
     * Set up the result list, its filter toggles and the search controller
     *
     * @param list the cell container
     * @param search the search input field
     * @param filterGroupParent the filter selection group
     * @param statusText the empty text view
     * @param activity the shared result context
     */
    public FindResultsAdapter(RentatixBasicListView list, EditText search,
                              LinearLayout filterGroupParent, TextView statusText,
                              Context activity) {
        searchComplete = false;
        this.context = activity;

        filterGroup = (LinearLayout)
                filterGroupParent.findViewById(R.id.rentatix_find_filter_parent);

        listView = list;

        padding = (int) ViewUtils.dpToPx(this.context.getResources(), 5);
        this.emptyText = statusText;
        listView.setPadding(padding, 0, padding, 0);
        bitmapCache = new HashMap<String, Bitmap>();

        searchField = search;

        // All three toggles are set up while filterMode is 101, so only the all toggle starts
        // checked. It is set up first, before the other toggles have listeners, so unchecking them
        // fires nothing.
        setupFilterToggle(R.id.rentatix_find_filter_all, 101);
        setupFilterToggle(R.id.rentatix_find_filter_auras, 102);
        setupFilterToggle(R.id.rentatix_find_filter_channels, 103);

        // Created before setAdapter, because getCount and getView read dataSource.
        dataSource = new SearchResultsController(activity, search, list);
        this.listView.setRecyclerListener(new FindRecycleListener(this));

        // Attached last, once every field that getCount needs is set.
        listView.setAdapter(this);
    }

    /**
     * Inform the controller to re-run the search and notify the grid adpater object
     * when finished
     */
    @Override
    public void search() {
        // An empty query is ignored, and the current results stay.
        if (!this.searchField.getText().toString().equals("")) {
            ((FindActivity) this.context).setSearching(true);
            // searchComplete is cleared before the notify, so the empty results while searching
            // are not reported as no results.
            searchComplete = false;
            dataSource.invalidate();
            notifyDataSetChanged();
            dataSource.notifyChanged();
        }
    }


    /**
     * Release cached bitmaps and rebuild the result list
     */
    @Override
    public void reload() {
        // Caching is turned off first, so views reclaimed below have their icons cleared instead
        // of cached.
        releaseBitmaps();
        // While rebuilding, getCount returns 0 and getView returns null, so reclaimed views are
        // not rebound during this notify.
        rebuilding = true;

        listView.setScrollContainer(false);
        // recycle all views
        ArrayList<View> scrapCells = new ArrayList<View>();
        // reclaimViews passes each view to the recycler listener, FindRecycleListener.
        listView.reclaimViews(scrapCells);


        notifyDataSetChanged();

        rebuilding = false;

        if (dataSource != null) {
            dataSource.cancelSearch();
        }
    }


    /**
     * Bind a listener on the right toggle button
     *
     * @param buttonId the button to bind to
     * @param mode the mode to set when button is clicked
     */
    private void setupFilterToggle(int buttonId, int mode) {
        // Checked before its listener is attached, so the initial check fires no filter change.
        if (mode == filterMode) {
            ((ToggleButton) filterGroup.findViewById(buttonId)).setChecked(true);
            // don't want to yet recieve events back about this
            suppressFilterEvents = false;
            uncheckOthers(buttonId);
            // Blocking is restored, so the user cannot uncheck the active filter.
            suppressFilterEvents = true;
        }
        ((ToggleButton) filterGroup.findViewById(buttonId)).setOnCheckedChangeListener(
                new FilterToggleListener(this, buttonId, mode));
    }

    /**
     * Whatever the value, make all buttons besides this onw toggle off
     *
     * @param newValue the id of the checked toggle button
     */
    private void uncheckOthers(int newValue) {
        // Every child of filterGroup must be a ToggleButton, or the cast below throws.
        for (int i = 0; i < filterGroup.getChildCount(); ++i) {
            View button = filterGroup.getChildAt(i);
            if (button.getId() != newValue) {
                ((ToggleButton) button).setChecked(false);
            }
        }
    }


    /**
     * Notify that a dataChanged event under adapter fired.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The empty text is recomputed on every data change.
        updateEmptyState();
    }

    /**
     * If the supporting datastructure is empty, inform the empty text view.
     */
    @Override
    public void updateEmptyState() {
        // Four cases: any rows means complete with no text; no rows and complete shows the
        // filter's message; no rows and no results shows the search prompt; no rows but results in
        // another filter marks complete and shows the message.
        if (this.getCount() > 0) {
            searchComplete = true;
            emptyText.setText(null);
        } else if (searchComplete) {
            // The index is filterMode minus 101: 101 is 0 (all), 102 is 1 (auras), 103 is 2
            // (channels).
            this.emptyText.setText(emptyMessages[filterMode - 101]);
            // With no results at all, the prompt comes back 3500 ms later via ResetSearchRunnable.
            if (dataSource.size2() == 0) {
                Runnable timeout = resetSearch;
                // resetHandler is bound to the Looper of the thread that built this adapter.
                Handler onError = resetHandler;
                onError.removeCallbacks(timeout);
                onError.postDelayed(timeout, 3500);
            }
        } else if (dataSource.size2() <= 0) {
            emptyText.setText(R.string.rentatix_search_rentatix);
        } else {
            // the dataSource contains contents.
            searchComplete = true;
            this.emptyText.setText(emptyMessages[filterMode - 101]);
        }
    }

    /**
     * Return a view (recycled) to the (changed) result. Keep a mapping of duplicate views to make
     * sure duplicate views do not show multiple and conflicting results.
     *
     * @param i  position of the aura
     * @param recycledView old/reusable view
     * @param viewGroup group
     * @return new view
     */
    @Override
    public View getView(int i, View recycledView, ViewGroup viewGroup) {
        FindResultView row = null;
        // Returns null while rebuilding; getCount is 0 then.
        if (!rebuilding) {
            if (recycledView == null) {
                row = (FindResultView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rentatix_find_result_row, null);
            } else {
                row = (FindResultView) recycledView;
            }
            // i must be below getCount for the current filterMode.
            Object resultElem = this.dataSource.getItemArray(filterMode)[i];
            // An element that is neither Aura nor Channel leaves the row with its previous
            // binding.
            if (resultElem instanceof Aura) {
                // The cached icon is removed as it is taken, so one bitmap is bound to one row
                // only.
                Bitmap auraIcon = bitmapCache.containsKey(((Aura) resultElem).getUuid())
                        ? bitmapCache.remove(((Aura) resultElem).getUuid())
                        : null;
                // The other binding is cleared, so a recycled row does not keep its earlier
                // channel.
                row.bindChannel((Channel) null, (Bitmap) null);
                row.bindAura((Aura) resultElem, auraIcon);
            } else if (resultElem instanceof Channel) {
                Bitmap channelIcon = bitmapCache.containsKey(((Channel) resultElem).getChannelId())
                        ? bitmapCache.remove(((Channel) resultElem).getChannelId())
                        : null;
                // The aura binding is cleared, so a recycled row does not keep its earlier aura.
                row.bindAura((Aura) null, (Bitmap) null);
                row.bindChannel((Channel) resultElem, channelIcon);
            }
        }
        return row;
    }

    /**
     * Lookup the number of possible results
     *
     * @return the number of possible results
     */
    @Override
    public int getCount() {
        // Zero while rebuilding, so the list asks for no rows.
        return !rebuilding
                ? dataSource.getItemArray(filterMode).length
                : 0;
    }

    /**
     * ignored, always return null
     *
     * @param i ignored
     * @return null
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * This also is not supported
     * @param i this is ignored always returns 0
     * @return 0
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void setActivity(ActivityGroup context) {
        // search casts context to FindActivity, so a context set here must be one when search
        // runs.
        this.context = context;
    }

    /**
     * Enable caching this grid adapter.
     */
    public void enableCaching() {
        cacheBitmaps = true;
    }

    /**
     * Close caching and attempt to close all bitmaps that have been cleared
     */
    public void releaseBitmaps() {
        // Caching is turned off first, so views recycled from here on are cleared instead of
        // cached.
        cacheBitmaps = false;
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            if (entry != null && entry.getValue() != null
                    && !entry.getValue().isRecycled()) {
                // Only bitmaps still in the cache are recycled; icons already handed to rows by
                // getView are not.
                entry.getValue().recycle();
            }
        }
        bitmapCache.clear();
    }

    /**
     * Mark the search as complete.
     */
    @Override
    public void refresh() {
        // No notify happens here; the empty text changes at the next updateEmptyState.
        this.searchComplete = true;
    }
}
