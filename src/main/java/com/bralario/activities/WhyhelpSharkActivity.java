/*
 * Shows the "Why Help Sharks?" page from an HTML file bundled in the app's assets, reusing the
 * about layout and its header. A web view client shows the loading spinner when a page starts and
 * hides it when the page finishes, then removes itself after the first page. Each resume clears
 * the static single-shark flag on SplashActivity.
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

public class WhyhelpSharkActivity extends Activity
{
    private WebView whyHelpSharksWebView;
    private ProgressBar progress;
    private TextView header;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_about);
        // The spinner is looked up before the client is attached, because the client's callbacks
        // read the progress field.
        progress=(ProgressBar) findViewById(R.id.loading_spinner);
        whyHelpSharksWebView = (WebView) findViewById(R.id.tab_about_webview);
        header = (TextView) findViewById(R.id.tab_about_header);
        header.setText("Why Help Sharks?");
        // WebView loads pages asynchronously, so the client attached below is already in place for
        // this load's start and finish callbacks.
        whyHelpSharksWebView.loadUrl("file:///android_asset/why_help_sharks.html");
        
        whyHelpSharksWebView.getSettings().setJavaScriptEnabled(true);
        whyHelpSharksWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        whyHelpSharksWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The link opens in this same web view, and returning true tells WebView that the
                // app has handled it.
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // After the first page, the client detaches itself. Later links no longer toggle
                // the spinner, and the override above stops applying to them.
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
        // Runs on every resume, so the flag is false whenever this screen is shown.
        SplashActivity.singleSharkClicked = false;
    }
}
