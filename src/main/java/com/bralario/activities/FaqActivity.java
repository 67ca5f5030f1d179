/*
 * Shows the bundled faq.html asset in a WebView, reusing the lay_about layout with its header
 * retitled, and shows a spinner while the page loads.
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

public class FaqActivity extends Activity
{
	private WebView faq_webView;
	private TextView header;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_about);

		progress = (ProgressBar) findViewById(R.id.loading_spinner);
		faq_webView = (WebView) findViewById(R.id.tab_about_webview);

		header = (TextView) findViewById(R.id.tab_about_header);
		header.setText("Frequently Asked Questions");

		faq_webView.loadUrl("file:///android_asset/faq.html");
		faq_webView.getSettings().setJavaScriptEnabled(true);
		faq_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		faq_webView.setWebViewClient(new WebViewClient()
		{
			// Opens every link inside this same WebView; returning true tells the WebView the load
			// was handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Removing the client after the first page finishes means later loads no longer
				// reach these callbacks, so the spinner stays hidden for them.
				view.setWebViewClient(null);
				progress.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon)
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
		// Resets the static flag on SplashActivity each time this screen comes to the front.
		SplashActivity.singleSharkClicked = false;
	};
}
