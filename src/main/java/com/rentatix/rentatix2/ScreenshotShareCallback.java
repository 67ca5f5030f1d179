/*
 * Turns the result of the screenshot upload into a share intent for the site named in the action's
 * user data, using the response as the share link. Twitter and Facebook each go to
 * SocialShareActivity when the app is set up for them, and otherwise to a fallback intent. A built
 * intent is started and the screenshot activity finished; a missing intent or an upload error
 * shows the upload-failed message instead.
 */
package com.rentatix.rentatix2;

import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix2.commonactivities.SocialShareActivity;
import com.rentatix.rentatix2.utils.ShareIntents;
import com.rentatix.rentatix2.utils.TwitterHelper;
import com.facebook.internal.Utility;

import java.io.UnsupportedEncodingException;

final class ScreenshotShareCallback implements ActionListener {

  final ScreenshotActivityA2 activity;

  ScreenshotShareCallback(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(final DataManagerAction action, final Object pendingResponse) {
    // parse the response in order to generate the share intent
    final String shareLink = (String) pendingResponse;
    Intent shareIntent;
    final String shareVia = (String) action.getUserData();
    // Dialog 0 is shown here, and dismissLoadingDialog is called below on every path before the
    // intent is started or the failure shown.
    activity.showDialog(0);

    // create the correct share intent based on the passed in site
    if ("twitter".equals(shareVia)) {
      TwitterHelper helper = new TwitterHelper(activity);
      // Without consumer keys an intent from ShareIntents is used instead; an encoding failure
      // there leaves no intent.
      if (helper.hasConsumerKeys()) {
        shareIntent = new Intent(activity, SocialShareActivity.class);
        shareIntent.putExtra("socialResource", SocialShareActivity.ResourceType.TWITTER);
        shareIntent.putExtra("socialShareType", SocialShareActivity.ShareType.SCREENSHOT);
        shareIntent.putExtra("socialShareName", R.string.rentatix_twitter_screenshot);
        shareIntent.putExtra("socialShareLink", shareLink);
      } else {
        try {
          shareIntent = ShareIntents.createTwitterShareIntent(shareLink, activity);
        } catch (UnsupportedEncodingException ignore) {
          shareIntent = null;
        }
      }
    } else if ("facebook".equals(shareVia)) {
      // A Facebook application id in the app's metadata selects the in-app SocialShareActivity
      // route.
      if (Utility.getMetadataApplicationId(activity) != null) {
        shareIntent = new Intent(activity, SocialShareActivity.class);
        shareIntent.putExtra("socialResource", SocialShareActivity.ResourceType.FACEBOOK);
        shareIntent.putExtra("socialShareType", SocialShareActivity.ShareType.SCREENSHOT);
        shareIntent.putExtra("socialShareName", R.string.rentatix_facebook_screenshot);
        shareIntent.putExtra("socialShareLink", shareLink);
      } else {
        // no Facebook app id: fall back to the web sharer
        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u=" + shareLink));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      }
    } else
      shareIntent = null;
    ScreenshotActivityA2.dismissLoadingDialog(activity);
    if (shareIntent != null) {
      activity.startActivity(shareIntent);
      activity.finish();
    } else
      activity.showDialog(R.string.rentatix_screenshotUploadFailed);
  }

  @Override
  public final void onError(DataManagerAction action, LocalizedLabel label) {
    ScreenshotActivityA2.dismissLoadingDialog(activity);
    activity.showDialog(R.string.rentatix_screenshotUploadFailed);
  }
}
