package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.views.ActivityHelper;

/**
 * The organizer: explore, find and me tabs, each a tab group, beside the create and track tabs,
 * which close the organizer for the tracking screen (result 1 opens the create flow, result 2
 * goes back to tracking). Leaving the organizer with back answers result 3. Every result carries
 * "TabFrom", the code of the screen left, which reopens the organizer there.
 */
public class OrganizerTabActivity extends TabActivity implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {

    static final int EXPLORE_TAB = 1;
    static final int FIND_TAB = 2;
    static final int ME_TAB = 5;

    private String contentTab;

    /** The explore screen whose loads the title bar's progress shows. */
    private ExploreActivity exploreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.restoreInstance(getApplicationContext());
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.rentatix_tab_layout);
        int tabFrom = getIntent().getIntExtra("TabFrom", 0);
        buildTabs(tabFrom);
    }

    private void buildTabs(int tabFrom) {
        TabHost host = getTabHost();
        host.setOnTabChangedListener(null);
        host.clearAllTabs();
        addTab(R.string.rentatix_browse_tab_name, R.string.rentatix_auras_tab_tooltip_title,
                R.string.rentatix_auras_tab_tooltip_content, ExploreTabGroup.class, EXPLORE_TAB, tabFrom);
        if (AppConfig.showSearch) {
            addTab(R.string.rentatix_find_tab_name, R.string.rentatix_find_tab_tooltip_title,
                    R.string.rentatix_find_tab_tooltip_content, FindTabGroup.class, FIND_TAB, tabFrom);
        }
        addTab(R.string.rentatix_me_tab_name, R.string.rentatix_me_tab_tooltip_title,
                R.string.rentatix_me_tab_tooltip_content, MeTabGroup.class, ME_TAB, tabFrom);
        if (AppConfig.showCreate) {
            addTab(R.string.rentatix_create_tab_tooltip_title, R.string.rentatix_create_tab_tooltip_title,
                    R.string.rentatix_create_tab_tooltip_content, null, 0, tabFrom);
        }
        addTab(R.string.rentatix_track_tab_tooltip_title, R.string.rentatix_track_tab_tooltip_title,
                R.string.rentatix_track_tab_tooltip_content, null, 0, tabFrom);
        host.setCurrentTabByTag(tabTag(tabFrom / 100));
        contentTab = host.getCurrentTabTag();
        host.setOnTabChangedListener(this);
    }

    /**
     * A tab group tab gets the "TabFrom" code only when the code names it; the create and track
     * tabs (no group) show nothing.
     */
    private void addTab(int name, int tooltipTitle, int tooltipContent, Class<?> group, int tab, int tabFrom) {
        String tag = getString(name);
        View indicator = LayoutInflater.from(this).inflate(R.layout.rentatix_bottom_tab, getTabWidget(), false);
        ((TextView) indicator.findViewById(android.R.id.title)).setText(name);
        TabHost.TabSpec spec = getTabHost().newTabSpec(tag).setIndicator(indicator);
        if (group == null) {
            spec.setContent(this);
        } else {
            Intent intent = new Intent(this, group);
            if (tabFrom / 100 == tab) {
                intent.putExtra("TabFrom", tabFrom);
            }
            spec.setContent(intent);
        }
        getTabHost().addTab(spec);
        TooltipManager.getInstance(this).showAt(tooltipTitle, tooltipContent, indicator);
    }

    private String tabTag(int tab) {
        switch (tab) {
        case FIND_TAB:
            return getString(AppConfig.showSearch ? R.string.rentatix_find_tab_name : R.string.rentatix_browse_tab_name);
        case ME_TAB:
            return getString(R.string.rentatix_me_tab_name);
        default:
            return getString(R.string.rentatix_browse_tab_name);
        }
    }

    private int tabNumber(String tag) {
        if (getString(R.string.rentatix_find_tab_name).equals(tag)) {
            return FIND_TAB;
        }
        return getString(R.string.rentatix_me_tab_name).equals(tag) ? ME_TAB : EXPLORE_TAB;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(this);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(getString(R.string.rentatix_create_tab_tooltip_title))) {
            finishWithResult(1);
        } else if (tabId.equals(getString(R.string.rentatix_track_tab_tooltip_title))) {
            finishWithResult(2);
        } else {
            contentTab = tabId;
        }
    }

    /**
     * The code of the screen shown in the last content tab: the screen's own when it has one,
     * else its tab's.
     */
    final int getTabCode() {
        Activity group = getLocalActivityManager().getActivity(contentTab);
        Activity screen = group instanceof ActivityGroup ? ((ActivityGroup) group).getCurrentActivity() : null;
        if (screen instanceof TabCodeProvider) {
            return ((TabCodeProvider) screen).getTabCode();
        }
        return tabNumber(contentTab) * 100;
    }

    final void finishWithResult(int result) {
        Intent data = new Intent();
        data.putExtra("TabFrom", getTabCode());
        setResult(result, data);
        finish();
    }

    /**
     * A tab group closes when back leaves its first screen: the user leaves the organizer.
     */
    @Override
    public void finishFromChild(Activity child) {
        finishWithResult(3);
    }

    public final void selectTab(String tag) {
        getTabHost().setCurrentTabByTag(tag);
    }

    /**
     * Starts the tab's screens afresh, showing that tab.
     */
    public final void reloadTab(String tag) {
        getLocalActivityManager().destroyActivity(tag, true);
        buildTabs(tabNumber(tag) * 100);
    }

    public final void setExploreListener(ExploreActivity explore) {
        exploreListener = explore;
        showProgress(true);
    }

    /**
     * Explore registers on resume and unregisters on pause.
     */
    public final void toggleExploreListener(ExploreActivity explore) {
        exploreListener = exploreListener == explore ? null : explore;
        if (exploreListener == null) {
            showProgress(false);
        }
    }

    public final void onChildLoaded(Activity child) {
        if (child == exploreListener) {
            showProgress(false);
        }
    }

    private void showProgress(boolean shown) {
        findViewById(R.id.rentatix_activity_title_progress).setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
