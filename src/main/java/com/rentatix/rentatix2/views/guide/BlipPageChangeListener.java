/*
 * Keeps the BlipsView in step with the ViewPager and stops the user paging back before a reached
 * progress page.
 */
package com.rentatix.rentatix2.views.guide;

import android.support.v4.view.ViewPager;

final class BlipPageChangeListener implements ViewPager.OnPageChangeListener {
    final GuidePager pager;
    
    BlipPageChangeListener(GuidePager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, 
            int positionOffsetPixels) {
        pager.blipsView.setScrollOffset(position, positionOffset);
    }
    
    @Override
    public final void onPageSelected(int position) {
        pager.blipsView.setSelectedBlip(position);
        // Selecting a page below lastAllowedPage snaps back to it. Selecting a page whose bit is
        // set in pageFlags moves that floor forward. For example, with flags 0b100, once page 2 is
        // selected, selecting page 0 or 1 returns to page 2.
        if (position < pager.lastAllowedPage) {
            pager.viewPager.setCurrentItem(pager.lastAllowedPage, true);
        } else if((pager.pageFlags & (1 << position)) != 0) {
            pager.lastAllowedPage = position;
        }
    }
}
