package com.rentatix.rentatix2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AuraLinkBuilder;
import com.rentatix.rentatix.application.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public final class ShareIntents
{
    /**
     * Create the intent to share the specified UUID
     * using the share method.
     *
     * @param aUuid the Aura to share
     * @param aContext a context to use
     * @param aShareMethod 1 for mail, 2 for SMS, 3 for Twitter, 4 for Facebook
     * @return the Intent, or null if there is no way to share
     */
    public static Intent createShareIntent(final String aUuid, final Context aContext, final int aShareMethod)
    throws UnsupportedEncodingException, MalformedURLException
    {
        // The link is built from the share scheme and host resources, with the UUID added by the
        // builder.
        final AuraLinkBuilder builder = new AuraLinkBuilder(aContext.getString(R.string.rentatix_share_link_scheme), aContext.getString(R.string.rentatix_share_link_host));
        return createIntentForType(builder.build(aUuid).toString(), aContext, aShareMethod);
    }

    /**
     * Create the intent to share the specified url
     * using the share method.
     *
     * @param aUuid the shared content to create the intent for
     * @param aContext a context to use
     * @param aShareType 1 for mail, 2 for SMS, 3 for Twitter, 4 for Facebook
     * @return the Intent, or null if there is no way to share
     */
    public static Intent createIntentForType(final String aUuid, final Context aContext, final int aShareType)
    throws UnsupportedEncodingException, MalformedURLException
    {
        final Intent result;

        // Share types run 1 to 4. Any other value returns null, which callers must handle.
        switch (aShareType) {
            case 1: // mail
                final String emailMessage = String.format(aContext.getString(R.string.rentatix_share_email_message), aUuid);
                result = new Intent(Intent.ACTION_SEND);
                result.setType("plain/text");
                result.putExtra(Intent.EXTRA_SUBJECT, aContext.getString(R.string.rentatix_share_email_subject));
                result.putExtra(Intent.EXTRA_TEXT, emailMessage);
                result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            case 2: // SMS
                // The SMS text is the message resource, one space, then the link.
                final String smsMessage = aContext.getString(R.string.rentatix_share_sms_message) + " " + aUuid;
                result = new Intent(Intent.ACTION_VIEW);
                result.setType("vnd.android-dir/mms-sms");
                result.putExtra("sms_body", smsMessage);
                result.putExtra("exit_on_sent", true);
                result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            case 3: // Twitter
                // The message is URL-encoded as UTF-8, so "See this" becomes "See+this". The "!"
                // is added after encoding and aUuid goes in unencoded, so aUuid must already be
                // URL-safe.
                final String tweetMessage = "http://www.twitter.com/share/?text=" +
                    URLEncoder.encode(aContext.getString(R.string.rentatix_share_tweet_message), "UTF-8") +
                    "!&url=" + aUuid;

                result = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetMessage));
                result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            case 4: // Facebook
                // aUuid goes into the query unencoded and must already be URL-safe.
                final String facebookMessage = "http://www.facebook.com/sharer.php?u=" + aUuid;
                result = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookMessage));
                result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;
            default:
                result = null;
        }

        return result;
    }


    /**
     * Builds a tweet intent whose text names this app. The text comes from AppConfig if it sets
     * one.
     */
    public static Intent createTwitterShareIntent(final String aUuid, final Context aContext)
        throws UnsupportedEncodingException
    {
        final PackageManager packageManager = aContext.getPackageManager();
        ApplicationInfo appInfo = null;

        // If the package lookup fails, the built-in default name is used instead.
        try {
            appInfo = packageManager.getApplicationInfo(aContext.getApplicationContext().getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e) {
        }

        final String appName = appInfo != null ? (String) packageManager.getApplicationLabel(appInfo) : "Lumora";
        // The override is used as is with no "!". The formatted default gets "!" appended.
        final String tweetMessage = AppConfig.getScreenshotTwitterString() != null
                ? AppConfig.getScreenshotTwitterString()
                : String.format(aContext.getString(R.string.rentatix_twitterscreenshottext), appName) + "!";

        // Here the "!" is inside the encoded text, and aUuid is still appended unencoded.
        final String twitterMessage = "http://www.twitter.com/share/?text=" +
                URLEncoder.encode(tweetMessage, "UTF-8") +
                "&url=" +
                aUuid;

        final Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterMessage));
        result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return result;
    }
}
