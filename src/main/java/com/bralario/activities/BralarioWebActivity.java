/*
 * Shows one fixed tracker web page in a reverse-landscape WebView, with a spinner, a refresh
 * button and back-key navigation through its history. A link whose URL contains "sharer" or
 * "tweet" is not loaded in the page. It opens in a separate Dialog that holds its own WebView,
 * driven by FbWebViewClient, which closes the dialog when a share completes, is cancelled or
 * fails. The dialog sits in a static field so onDestroy can dismiss and clear it. The main page's
 * client shows the spinner when a page starts and hides it when the page finishes.
 */
package com.bralario.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralario.global.Utility;

public class BralarioWebActivity extends Activity implements View.OnClickListener {
	
	private WebView weburl_webView;
	private TextView header;
	/**
	 * FbWebViewClient matches these as prefixes; a URL starting with either one closes the share
	 * dialog.
	 */
	public static final String REDIRECT_URI = "fbconnect://success";
	public static final String CANCEL_URI = "fbconnect://cancel";
	/**
	 * Static, so one dialog reference is shared by all instances; each share link replaces it, and
	 * onDestroy dismisses and clears it.
	 */
	static Dialog dialog;
	/**
	 * A URL in the share dialog that contains this text is left to the WebView's own loading
	 * instead of being loaded by hand.
	 */
	static final String DISPLAY_STRING = "touch";
	ImageView refresh;
	
	ProgressBar loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		setContentView(R.layout.ocearchweb);
		String bralarioWebUrl="http://www.example-org.example/tracker/mobile";
		refresh  = (ImageView) findViewById(R.id.img_refresh);
		loader = (ProgressBar) findViewById(R.id.loading_spinner);
		refresh.setOnClickListener(this);
		weburl_webView =(WebView)findViewById(R.id.tab_about_webview);
		header =(TextView)findViewById(R.id.tab_about_header);
		header.setText("Global Shark Tracker");
		weburl_webView.getSettings().setJavaScriptEnabled(true);
		weburl_webView.loadUrl(bralarioWebUrl);
		// When the WebView has history, the back key steps back through it; returning false
		// otherwise lets the key reach the activity.
		weburl_webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webView = (WebView) v;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
						break;
					}
				}
				return false;
			}
		});
		weburl_webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				boolean status =true;
				Log.e("shouldOverrideUrlLoading", " sharing url = "+url);
				// A plain substring match, so "sharer" or "tweet" anywhere in the URL, query
				// included, opens the popup; each such link builds a new Dialog and overwrites the
				// static field.
				if(url.contains("sharer")||url.contains("tweet")){
					dialog = new Dialog(view.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.sharingwebview);
					WebView webView =(WebView) dialog.findViewById(R.id.share_webview);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new FbWebViewClient(dialog));
					webView.loadUrl(url);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.show();
				}else{
					// Loading the URL by hand and returning true keeps every other link inside
					// this WebView instead of handing it to another app.
					view.loadUrl(url);
				}
				return status;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(
					WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loader.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner stays visible until onPageFinished, so a reload from the refresh
				// button also shows it.
				loader.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	public void onBackPressed() {
		if(weburl_webView.canGoBack())
			weburl_webView.goBack();
		
		else{
			super.onBackPressed();
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Clears the shared flag each time this screen comes to the front.
		 SplashActivity.singleSharkClicked = false;
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing share dialog from outliving its activity; nulling the
		// static field drops the reference to this activity's context.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_refresh:
			if(weburl_webView!=null)
			weburl_webView.reload();
			break;

		default:
			break;
		}
	}
	/**
	 * Watches navigation inside the share dialog and dismisses the dialog on completion, cancel or
	 * load error.
	 */
	private class FbWebViewClient extends WebViewClient {

		Dialog dialog;
		public FbWebViewClient(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("Facebook-WebView", "Redirect URL: " + url);
			if(url.equalsIgnoreCase("https://www.facebook.com/")){
				dialog.dismiss();
			}
			else if (url.contains("latest_status_id")) {
				// Takes the text from after the first '=' in the URL up to the next '&' or the
				// end, so "a?latest_status_id=42&x=1" gives "42" and closes the dialog; an empty
				// value leaves the dialog open, and returning true still skips loading that URL.
				int start = url.indexOf("=") + 1;
				int end = url.indexOf("&", start);
				// the status id may be the last parameter of the url
				if (end < 0) {
					end = url.length();
				}
				String content = url.substring(start, end);
				if (content != null && content.length() > 0) {
					dialog.dismiss();
				}
			} else if (url.startsWith(REDIRECT_URI)) {
				// The error fields are read from the parsed query, but the dialog is dismissed in
				// every case.
				Bundle values = Utility.parseUrl(url);

				String error = values.getString("error");
				if (error == null) {
					error = values.getString("error_type");
				}
				dialog.dismiss();
			} else if (url.startsWith(CANCEL_URI)) {
				dialog.dismiss();

			} else if (url.contains(DISPLAY_STRING)) {
				// Returning false lets the WebView load this URL itself.
				return false;
			}
			// load any other url in this web view
			else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
