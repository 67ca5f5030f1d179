/*
 * Each method code is checked against the intent it builds: 1 gives mail, 2 SMS, 3 a Twitter web
 * page and 4 a Facebook web page, while 5 gives nothing. The first test takes the share link from
 * the Facebook intent and then expects that same link in every other form. This ties all four
 * methods to one link for the aura id. The second test sets the screenshot tweet text through
 * AppConfig and checks that createTwitterShareIntent uses it unchanged.
 */
package com.rentatix.rentatix2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.addaura.ShareLinkCodec;
import com.rentatix.rentatix.application.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The intents that share an aura's link (a share link the app's start decodes) by e-mail, SMS or
 * the Twitter and Facebook web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentsTest {

    @Test
    public void eachShareMethodCarriesTheAurasLinkInItsOwnForm() throws Exception {
        Context context = AppTestSupport.context();
        String facebook = ShareIntents.createShareIntent("a1", context, 4).getDataString();
        assertTrue(facebook.startsWith("http://www.facebook.com/sharer.php?u=http://share.example/"));
        // The link is taken back out of the Facebook URL's u parameter. Its last path segment
        // decodes with ShareLinkCodec to a URI whose auraid parameter is the id that was passed
        // in.
        String link = Uri.parse(facebook).getQueryParameter("u");
        assertEquals("a1", ShareLinkCodec.decode(Uri.parse(link).getLastPathSegment()).getQueryParameter("auraid"));
        Intent mail = ShareIntents.createShareIntent("a1", context, 1);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Take a look at this aura: " + link, mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent sms = ShareIntents.createShareIntent("a1", context, 2);
        // SMS carries the same text as mail, but under the sms_body extra rather than EXTRA_TEXT.
        assertEquals("Take a look at this aura: " + link, sms.getStringExtra("sms_body"));
        // In the Twitter URL the text is form-encoded, with plus signs for spaces, and the link is
        // appended to url unencoded.
        assertEquals("http://www.twitter.com/share/?text=Take+a+look+at+this+aura!&url=" + link,
                ShareIntents.createShareIntent("a1", context, 3).getDataString());
        assertNull(ShareIntents.createShareIntent("a1", context, 5));
    }

    @Test
    public void aScreenshotTweetTakesTheHostsOwnTextAsItIs() throws Exception {
        Context context = AppTestSupport.context();
        // The setting is held at class level, so the finally block puts it back to null and no
        // other test sees "Fins".
        AppConfig.setScreenshotTwitterString("Fins");
        try {
            assertEquals("http://www.twitter.com/share/?text=Fins&url=http://s.example/1",
                    ShareIntents.createTwitterShareIntent("http://s.example/1", context).getDataString());
        } finally {
            AppConfig.setScreenshotTwitterString(null);
        }
    }
}
