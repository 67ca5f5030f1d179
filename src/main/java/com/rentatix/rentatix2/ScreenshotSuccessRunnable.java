/*
 * UI-thread handler for a taken screenshot. It re-enables the button, closes loading dialog 1 and
 * opens ScreenshotActivityA2 with the file path, the activity's channel ids and the aura URL as
 * extras.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import java.util.Collection;

final class ScreenshotSuccessRunnable implements Runnable {

  final TrackingResultListener listener;
  final String path;

  ScreenshotSuccessRunnable(TrackingResultListener listener, String path) {
    this.listener = listener;
    this.path = path;
  }

  @Override
  public final void run() {
    // re-enable the button
    listener.owner.activity.screenshotButton.setEnabled(true);
    listener.owner.activity.dismissDialog(1);

    // wrap the saved screenshot and channels into an intent
    Collection<String> channels = listener.owner.activity.getChannelIds();
    // With no channels the single id "worldLost" is sent, so the triggerEventId array is never
    // empty.
    if (channels.isEmpty())
      channels.add("worldLost");
    Intent ssintent = new Intent(listener.owner.activity, ScreenshotActivityA2.class);
    ssintent.putExtra("screenshotFilePath", path);
    ssintent.putExtra("triggerEventId", channels.toArray(new String[channels.size()]));
    ssintent.putExtra("auraId", listener.owner.url);

    // open the screenshot screen
    listener.owner.activity.startActivity(ssintent);
  }
}
