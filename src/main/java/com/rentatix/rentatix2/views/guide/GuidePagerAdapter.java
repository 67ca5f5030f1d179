/*
 * PagerAdapter over GuidePager's pages list that uses each page's created View as its own key.
 * instantiateItem builds a view through page.createView and adds it to the ViewPager, and
 * destroyItem unbinds and removes it. setPrimaryItem starts a ProgressPage the first time it
 * becomes current.
 */
package com.rentatix.rentatix2.views.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class GuidePagerAdapter extends PagerAdapter {
    private final GuidePager pager;
    
    GuidePagerAdapter(GuidePager pager) {
        super();
        this.pager = pager;
    }
    
    @Override
    public final int getCount() {
        return pager.pages.size();
    }
    
    @Override
    public final boolean isViewFromObject(View v, Object o) {
        // Keys are the views themselves, so identity is the whole test.
        return v == o;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final GuidePage page = pager.pages.get(position);
        
        // A null entry yields a null key, which destroyItem and setPrimaryItem both skip.
        if (page == null) {
            return null;
        }
        
        final View view = page.createView(pager.getContext());
        // Adds to pager.viewPager rather than the container argument. The adapter is set on that
        // ViewPager, which passes itself as the container, so both are the same view.
        pager.viewPager.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // A null page has a null key and no view to remove.
        if (object == null) {
            return;
        }
        
        // instantiateItem returns only Views or null, so any other key is rejected.
        if (!(object instanceof View)) {
            throw new IllegalStateException("FTG object not a view");
        }
        
        // The view leaves the pager here; instantiateItem binds a new one if the page comes back.
        pager.pages.get(position).unbindView((View) object);
        container.removeView((View) object);
    }
    
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        
        final GuidePage page = pager.pages.get(position);
        
        if (page == null || !(object instanceof View)) {
            return;
        }
        
        // ViewPager can call setPrimaryItem many times for the same page. The completed flag is
        // set before onStart, so each ProgressPage instance starts at most once, even when the
        // user returns to it.
        if (page instanceof ProgressPage) {
            ProgressPage progressPage = (ProgressPage) page;
            
            if (!progressPage.isCompleted()) {
                progressPage.markCompleted();
                progressPage.onStart();
            }
        }
    }
}
