package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix.ui.TranslatedWebView;
import com.rentatix.rentatix2.ErrorDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.auth.RequestToken;

/**
 * A web page on a screen of its own ("webUrl"): the help page, or Twitter's sign-in page, which
 * hands its result back once it reaches the Twitter callback URL (see WebActivityViewClient).
 */
public class WebActivity extends Activity {

    String auraId;
    String linkId;
    String twitterCallbackUrl;
    RequestToken twitterResponseToken;
    String twitterMessage;
    final Map<String, String> headers = new HashMap<String, String>();
    TranslatedWebView webView;

    /** Records, as a usage event, that a page of an aura's link led to another address. */
    static void sendLinkEvent(String fromUrl, String toUrl, String auraId, String linkId) {
        JSONObject data = new JSONObject();
        try {
            data.put("fromUrl", fromUrl).put("toUrl", toUrl).put("auraId", auraId).put("linkId", linkId);
        } catch (JSONException e) {
        }
        MainActivity.postEvent(1008, data.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        auraId = intent.getStringExtra("auraId");
        linkId = intent.getStringExtra("linkId");
        twitterCallbackUrl = intent.getStringExtra("twitterCallbackUrl");
        twitterResponseToken = (RequestToken) intent.getSerializableExtra("twitterResponseToken");
        twitterMessage = intent.getStringExtra("twitterMessage");
        headers.put("Accept-Language", LocaleHelper.getAcceptLanguage());
        webView = new TranslatedWebView(this, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebActivityViewClient(this));
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("webUrl"), headers);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new ErrorDialog(this, id);
    }
}
