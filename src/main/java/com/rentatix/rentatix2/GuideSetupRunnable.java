/*
 * Fills StarterActivity's guide pager for a first-time guide, or, when the guide is not wanted,
 * only releases loadedSignal and returns. The pager gets five fixed text pages, then a login page
 * for NOUSER or GUEST mode, then a MainGuideTask page. It is made visible last, once filled.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix2.views.guide.TextPage;

final class GuideSetupRunnable implements Runnable {

  final StarterActivity activity;

  GuideSetupRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // The early return skips all pages and the visibility change, so this release is the only
    // effect when isFirstTimeGuide is false.
    if (!activity.isFirstTimeGuide) {
      activity.loadedSignal.release();
      return;
    }

    // first, populate data with the Rentatix description items
    activity.guidePager.addPage(new TextPage(R.drawable.rentatix_ftg_background_lavender, R.drawable.rentatix_ftg_foreground_butterfly, 0, R.string.rentatix_ftg_title_welcome, R.string.rentatix_ftg_info_welcome));
    activity.guidePager.addPage(new TextPage(R.drawable.rentatix_ftg_background_shop, R.drawable.rentatix_ftg_foreground_cta, R.drawable.rentatix_ftg_butterfly_icon, R.string.rentatix_ftg_title_identify, R.string.rentatix_ftg_info_identify));
    activity.guidePager.addPage(new TextPage(R.drawable.rentatix_ftg_background_comic, R.drawable.rentatix_ftg_foreground_comic, R.drawable.rentatix_ftg_viewfind_icon, R.string.rentatix_ftg_title_experience, R.string.rentatix_ftg_info_experience));
    activity.guidePager.addPage(new TextPage(R.drawable.rentatix_ftg_background_mountains, R.drawable.rentatix_ftg_foreground_screenshots, R.drawable.rentatix_ftg_follow_icon, R.string.rentatix_ftg_title_follow, R.string.rentatix_ftg_info_follow));
    activity.guidePager.addPage(new TextPage(R.drawable.rentatix_ftg_background_museum, R.drawable.rentatix_ftg_foreground_roman, R.drawable.rentatix_ftg_create_icon, R.string.rentatix_ftg_title_create, R.string.rentatix_ftg_info_create));

    // add a login page when no user is signed in
    if (activity.userMode == SessionManager.UserMode.NOUSER || activity.userMode == SessionManager.UserMode.GUEST)
      activity.guidePager.addPage(new GuidePageActions(this));

    activity.guidePager.addPage(new MainGuideTask(this));
    activity.guidePager.setVisibility(View.VISIBLE);
  }
}
