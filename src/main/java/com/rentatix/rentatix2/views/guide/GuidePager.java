/*
 * RelativeLayout that stacks a full-size ViewPager with a 50dp BlipsView pinned to the bottom
 * center, both built in the constructor. addPage appends to the shared pages list that
 * GuidePagerAdapter reads. BlipPageChangeListener moves the blips and uses pageFlags to enforce
 * lastAllowedPage.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rentatix.rentatix2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View pager with navigation for FTG screens
 * 
 */
public class GuidePager extends RelativeLayout {
    
    /**
     * Read directly by GuidePagerAdapter; list order is page index.
     */
    final List<GuidePage> pages = new ArrayList<GuidePage>();
    
    BlipsView blipsView;
    ViewPager viewPager;
    private final PagerAdapter pagerAdapter;
    private final ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Lowest page the user may select. BlipPageChangeListener raises it when a flagged page is
     * selected.
     */
    int lastAllowedPage = 0;
    /**
     * Bit i is set when page i is a ProgressPage: adding a TextPage, a LoginPage and then a
     * ProgressPage gives 0b100. Java shifts an int by the index mod 32, so indexes past 31 reuse
     * low bits.
     */
    int pageFlags;
    
    public GuidePager(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.pagerAdapter = new GuidePagerAdapter(this);
        pageChangeListener = new BlipPageChangeListener(this);
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        blipsView = new BlipsView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) ViewUtils.dpToPx(getResources(), 50));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(blipsView, lp);
    }
    
    /**
     * Adds FTG guide page
     * 
     * @param page
     *            Guide page to add
     */
    public final void addPage(GuidePage page) {
        if (page instanceof ProgressPage) {
            // The size before the add is the new page's index, so it selects the bit.
            pageFlags |= 1 << pages.size();
        }
        pages.add(page);
        // Tells the ViewPager that getCount has grown, so the new page can be instantiated.
        pagerAdapter.notifyDataSetChanged();
    }
    
    /**
     * Shows last page in view
     */
    public final void showLastPage() {
        // Scrolls to the newest page added; with no pages, the argument is -1.
        viewPager.setCurrentItem(pages.size() - 1, true);
    }
}
