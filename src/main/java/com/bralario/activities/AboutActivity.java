/*
 * Shows a bundled HTML page from the app's assets in a WebView with JavaScript enabled. While the
 * first page loads, any link taps are kept inside the same WebView. A spinner is shown when a page
 * starts and hidden when it finishes. onResume clears SplashActivity.singleSharkClicked each time
 * the screen returns.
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

public class AboutActivity extends Activity {

	private WebView about_webView;
	ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_about);

		progress=(ProgressBar) findViewById(R.id.loading_spinner);
		about_webView = (WebView) findViewById(R.id.tab_about_webview);
		about_webView.loadUrl("file:///android_asset/about_new.html");
		about_webView.getSettings().setJavaScriptEnabled(true);

		about_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		about_webView.setWebViewClient(new WebViewClient() {
		    

		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	view.loadUrl(url);
		    	return true;
		    }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.INVISIBLE);
				// Once the first page finishes, the client is removed. Later loads show no
				// spinner, and link taps go to the WebView's default handling.
				view.setWebViewClient(null);
				
				
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progress.setVisibility(View.VISIBLE);
			
			}
			
			
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		SplashActivity.singleSharkClicked=false;
	}
}
