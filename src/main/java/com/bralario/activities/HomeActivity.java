/*
 * Runs the home tab screen, where one onClick switch routes every tappable row and icon. The info
 * rows open child screens through the parent TabGroupActivity, so this activity must run as that
 * parent's child. Shop and donate open fixed web pages. Each social icon uses the installed app
 * when the package manager finds it and otherwise falls back to a browser URL. The Rentatix row
 * builds a launch intent from this app's label, version, a raw key resource and options set by the
 * hide flags. onResume clears SplashActivity.singleSharkClicked.
 */
package com.bralario.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

public class HomeActivity extends Activity implements View.OnClickListener {
	private final boolean hideMainMenuButton = true;

	private final boolean hideFlashButton = false;

	private final boolean hideTooltipsButton = true;

	private final boolean hideTrackingButtons = false;

	private final boolean hideViewTarget = false;

	private final boolean hideSplash = false;

	private RelativeLayout aboutBralario, whyHelpSharks,faqs,rentatix,termsOfUse;
	private ImageView twitter, facebook, googlePlus,tabHomeShop,donate,instagram;
	/**
	 * Ids handled by onCreateDialog: a loading spinner the user cannot cancel, and an error alert.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_ERROR = 1;
	private static final boolean DELAY_START = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_home_tab);
		aboutBralario = (RelativeLayout) findViewById(R.id.tab_home_about);
		whyHelpSharks = (RelativeLayout) findViewById(R.id.tab_home_why);
		rentatix=(RelativeLayout)findViewById(R.id.tab_home_rentatix);
		faqs=(RelativeLayout)findViewById(R.id.tab_home_faq);
		termsOfUse=(RelativeLayout)findViewById(R.id.tab_home_terms);
		twitter = (ImageView) findViewById(R.id.tab_home_twitter);
		facebook = (ImageView) findViewById(R.id.tab_home_facebook);
		googlePlus = (ImageView) findViewById(R.id.tab_home_google_plus);
		tabHomeShop=(ImageView)findViewById(R.id.tab_home_shop);
		donate=(ImageView)findViewById(R.id.tab_home_donate);
		instagram=(ImageView)findViewById(R.id.tab_home_instagram);
		rentatix.setOnClickListener(this);
		tabHomeShop.setOnClickListener(this);
		googlePlus.setOnClickListener(this);
		aboutBralario.setOnClickListener(this);
		whyHelpSharks.setOnClickListener(this);
		faqs.setOnClickListener(this);
		termsOfUse.setOnClickListener(this);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		donate.setOnClickListener(this);
		instagram.setOnClickListener(this);
	}
	
	/**
	 * Builds the Rentatix launch intent from this app's label and version. Any failure is logged
	 * and the method returns without starting anything or showing a dialog.
	 */
	public void startRentatix() {
		// The intent is set only inside the try, and both catch branches return, so startActivity
		// runs only after the factory call completes without throwing.
		Intent intent = null;
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			String appVersion = pInfo.versionName;
			String appName = pInfo.applicationInfo.loadLabel(
					getPackageManager()).toString();

			intent = RentatixCustomIntentFactory.getRentatixLaunchIntent(this,
					appName, appVersion, R.raw.key1409142982188,
					getCustomOptions());
		} catch (RentatixLaunchException exception) {
			Log.e("AKTest", "Error getting intent", exception);
			return;
		} catch (Exception e){
			e.printStackTrace();
			return;
		}

		// use the intent to launch rentatix
		startActivity(intent);
	}

	/**
	 * @return the custom options to apply to the intent
	 */
	private CustomOptions getCustomOptions() {
		// With the flag values above, the options hide the main menu button and the tooltips
		// button.
		CustomOptions customOptions = new CustomOptions();

		if (hideMainMenuButton) {
			customOptions.hideMainMenuButton();
		}

		if (hideTooltipsButton) {
			customOptions.hideTooltipsButton();
		}
		return customOptions;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Id 0 gives an indeterminate spinner the user cannot dismiss; id 1 gives an alert whose
		// OK button only dismisses it; any other id goes to the default handler.
		if (id == DIALOG_PROGRESS) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Rentatix is loading");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			return progressDialog;
		} else if (id == DIALOG_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setMessage("Error starting Rentatix");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return builder.create();
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home_about:
			// getParent() must be a TabGroupActivity or this cast throws; the named intent is
			// handed to the parent so the screen opens inside the current tab.
			Intent aboutIntent = new Intent(getParent(), AboutActivity.class);
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.startChildActivity("AboutActivity", aboutIntent); 
			break;
		case R.id.tab_home_why:
			Intent whyhelpSharkIntent = new Intent(getParent(), WhyhelpSharkActivity.class);
			TabGroupActivity parentActivityWhy = (TabGroupActivity)getParent();
			parentActivityWhy.startChildActivity("WhyhelpSharkActivity", whyhelpSharkIntent); 		
			break;
		case R.id.tab_home_faq:
			Intent intent = new Intent(getParent(), FaqActivity.class);
			TabGroupActivity parentActivityFaq = (TabGroupActivity)getParent();
			parentActivityFaq.startChildActivity("FaqActivity", intent); 		
			break;
			
		case R.id.tab_home_rentatix:
			startRentatix();
			break;
		case R.id.tab_home_terms:
			Intent termsIntent = new Intent(getParent(), TermsOfUseActivity.class);
			TabGroupActivity parentActivityTerms= (TabGroupActivity)getParent();
			parentActivityTerms.startChildActivity("TermsOfUseActivity", termsIntent); 
			break;

		case R.id.tab_home_shop:
			String target = "https://www.partner-store.example/shop/products/example-org";
			// ACTION_VIEW with an http(s) URI lets the system choose an app that can view the
			// page.
			Intent shop =new Intent( android.content.Intent.ACTION_VIEW);
			shop.setData(Uri.parse(target));
			startActivity(shop);
			break;
		case R.id.tab_home_donate:
			String donateUrl ="http://rally.org/ExampleOrg";
			Intent donateIntent =new Intent( android.content.Intent.ACTION_VIEW);
			donateIntent.setData(Uri.parse(donateUrl));
			startActivity(donateIntent);
			break;

		case R.id.tab_home_twitter:
			Intent twitter=null;
			try {
				/* Check if we have twitter app in the mobile */
				this.getPackageManager().getPackageInfo(
						"com.twitter.android", 0);
				twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=10000001"));
			} catch (Exception e) {
				String url = "https://www.twitter.com/exampleorg";
				twitter =new Intent( android.content.Intent.ACTION_VIEW);
				twitter.setData(Uri.parse(url));
			}
			startActivity(twitter);
			break;
		case R.id.tab_home_facebook:
			Intent fb=null;
			try {
				/* Check if we have FB app in the mobile */
				this.getPackageManager().getPackageInfo(
						"com.facebook.katana", 0);
				fb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000001"));
			} catch (Exception e) {
				String url = "https://www.facebook.com/exampleorg";
				fb =new Intent( android.content.Intent.ACTION_VIEW);
				fb.setData(Uri.parse(url));
			}
			startActivity(fb);
			break;
		case R.id.tab_home_instagram:
			Intent instagram =newInstagramProfileIntent(getPackageManager(), "http://instagram.com/exampleorg");
			startActivity(instagram);
			break;
		case R.id.tab_home_google_plus: 
			// Any exception inside the try, from the package check or from startActivity, falls
			// back to opening the web page in whatever app handles it.
			try {
				this.getPackageManager().getPackageInfo(
						"com.google.android.apps.plus", 0);
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
	            i.setData(Uri.parse("https://plus.google.com/100000000000000000001/"));
	            // setPackage limits the intent to that one app, so no chooser appears.
	            i.setPackage("com.google.android.apps.plus");
	            startActivity(i);
			} catch (Exception e) {
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,  
    					Uri.parse("https://plus.google.com/u/0/b/100000000000000000001/+ExampleOrg/about")));
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Returns an intent that opens the profile in the installed app, or just views the given URL
	 * when the app is missing or the check throws.
	 */
	public Intent newInstagramProfileIntent(PackageManager pm, String url) {
	    final Intent intent = new Intent(Intent.ACTION_VIEW);
	    try {
	        // A missing package makes getPackageInfo throw, so both a throw and a null result fall
	        // through to the plain URL below.
	        if (pm.getPackageInfo("com.instagram.android", 0) != null) {
	            if (url.endsWith("/")) {
	                url = url.substring(0, url.length() - 1);
	            }
	            final String username = url.substring(url.lastIndexOf("/") + 1);
	            // http://instagram.com/_u/<username>
	            intent.setData(Uri.parse("http://instagram.com/_u/" + username));
	            intent.setPackage("com.instagram.android");
	            return intent;
	        }
	    } catch (Exception e) { }

	    intent.setData(Uri.parse(url));
	    return intent;
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Resets the shared flag each time this screen returns to the foreground.
		 SplashActivity.singleSharkClicked = false;
		
	}

}
