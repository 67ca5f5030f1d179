/*
 * Shows the terms of use from an HTML file bundled in the app's assets, inside the shared about
 * layout. A web view client shows the loading spinner when a page starts and hides it when the
 * page finishes. After the first page, the client removes itself. Each time the screen resumes, it
 * clears the static single-shark flag on SplashActivity.
 */
package com.bralario.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TermsOfUseActivity extends Activity
{
    private WebView terms_webView;
    private ProgressBar progress;
    private TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_about);
        terms_webView = (WebView) findViewById(R.id.tab_about_webview);
        header = (TextView) findViewById(R.id.tab_about_header);
        header.setText("Terms of Use");
        // WebView loads pages asynchronously, so the client attached a few lines below is already
        // in place when this first load reports its start and finish.
        terms_webView.loadUrl("file:///android_asset/terms_of_use.html");
        progress=(ProgressBar) findViewById(R.id.loading_spinner);
        terms_webView.getSettings().setJavaScriptEnabled(true);
        terms_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        terms_webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The link is loaded into this same web view, and returning true tells WebView
                // that the app has handled the URL itself.
                view.loadUrl(url);
                
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The client detaches itself once the first page is done. Later link loads then no
                // longer show or hide the spinner, and the override above no longer applies to
                // them.
                view.setWebViewClient(null);
                progress.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)         
            {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including coming back from a screen that set the flag, so the flag
        // is false whenever this screen is visible.
        SplashActivity.singleSharkClicked = false;
    }

}
