/*
 * Routes every navigation in WebActivity's WebView. Each requested URL is reported with
 * sendLinkEvent, then either ends the activity with a result, opens in a document viewer, goes to
 * another app, or loads with the activity's headers. SSL errors cancel the load, and finished
 * pages are passed on to the activity's webView.
 */
package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;

import java.io.Serializable;

final class WebActivityViewClient
        extends WebViewClient
{
    final WebActivity activity;


    WebActivityViewClient(WebActivity paramWebActivity)
    {
        this.activity = paramWebActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        WebActivity.sendLinkEvent(view.getUrl(), url, this.activity.auraId, this.activity.linkId);
        // The match is a case-insensitive prefix match. On a hit, the activity finishes with
        // RESULT_OK (-1) and returns the URL, token and message as extras.
        if ((this.activity.twitterCallbackUrl != null) && (url.toLowerCase().startsWith(this.activity.twitterCallbackUrl.toLowerCase())))
        {
            Intent intent = new Intent();

            intent.putExtra("twitterReturnUrl", url);
            intent.putExtra("twitterResponseToken", (Serializable) this.activity.twitterResponseToken);
            intent.putExtra("twitterMessage", this.activity.twitterMessage);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
        else if ((url.endsWith(".pdf")) && (!url.contains("https://docs.google.com/gview?embedded=true&url=")))
        {
            view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url, this.activity.headers);
        }
        else if ((!url.startsWith("http://")) && (!url.startsWith("https://")))
        {
            // sms: and smsto: links go through IntentFactory, and any other non-http scheme opens
            // with ACTION_VIEW. If no app can handle the intent, an error dialog is shown.
            Intent intent = (url.startsWith("sms:")) || (url.startsWith("smsto:")) ? IntentFactory.createSmsIntent(url) : new Intent("android.intent.action.VIEW", Uri.parse(url));
            try
            {
                this.activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                this.activity.showDialog(R.string.rentatix_cannotloadlinkerror);
            }
        }
        else
        {
            view.loadUrl(url, this.activity.headers);
        }
        // Returning true for every URL means the WebView never loads a URL by itself; loads happen
        // only through the loadUrl calls above.
        return true;
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }

    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        this.activity.webView.onPageLoaded();
    }
}
