/*
 * Static helpers used across the app: a network state check, dp/pixel conversion, bitmap scaling,
 * image download with an in-memory cache, sharing a downloaded image, epoch and date conversion,
 * choosing markers by how old a ping is, JSON parsing of server results, URL query parsing,
 * keyboard control, and database setup and backup. The class keeps no state of its own. Shared
 * state lives in MemoryCache, in Constants.SHARK_URL and in a share.jpg file on external storage,
 * which both snapshot methods delete and rewrite. Epoch values are in seconds throughout: the
 * parse methods divide milliseconds by 1000, the color checks compare against the current time
 * divided by 1000, and convertEpochToDate multiplies by 1000 again.
 */
package com.bralario.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralario.Instagram.Instagram;
import com.bralario.activities.R;
import com.bralario.beans.OcerachFilterResponse;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.database.SharkDatabaseHelper;
import com.bralario.imageLoader.MemoryCache;
import com.bralario.imageLoader.Utils;
import com.bralario.objects.SharkInfoObject;
import com.bralario.objects.SharkNPingTableJoinedObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class Utility {
	/**
	 * This function works as utility method for checking internet state
	 * 
	 * @param ctxt
	 *            Context object
	 * @return boolean value 'true' if network is available
	 * @return boolean value 'false' if network is not available
	 * */
	public static boolean isNetworkAvailable(Context ctxt) {
		ConnectivityManager connectivity = (ConnectivityManager) ctxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED; a null manager or a null info
		// array falls through to false.
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * This function works as utility method for converting device independent
	 * pixel into pixel
	 * 
	 * @param dp
	 *            integer value 'device independent pixel'
	 * @return integer value 'pixel'
	 * */
	public static int dpToPx(int dp, Context ctxt) {
		float density = ctxt.getResources().getDisplayMetrics().density;
		// Example: at density 1.5, 10 dp becomes round(15.0) = 15 px.
		return Math.round((float) dp * density);
	}

	/**
	 * This function works as utility method for converting pixel into device
	 * independent pixel.
	 * 
	 * @param px
	 *            integer value for 'pixel'
	 * @return Integer value for device independent pixel
	 * */
	public static int pxToDp(int px, Context ctxt) {
		float density = ctxt.getResources().getDisplayMetrics().density;
		// Inverse of dpToPx: at density 1.5, 15 px becomes round(10.0) = 10 dp; because of
		// rounding, a round trip may not return the exact starting value.
		return Math.round((float) px / density);
	}

	/**
	 * This function works for resizing image in proper aspect ratio
	 * 
	 * @param bm
	 *            bitmap object to be resized
	 * @param view
	 *            View aspect ratio based on width and height of View
	 * 
	 * @return Bitmap object that resized in proper aspect ratio.
	 * */
	public static Bitmap getResizedBitmap(Bitmap bm, View view) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Bitmap resizedBitmap = null;
		// Aspect is width over height; for a 400x200 bitmap it is 2.0.
		float aspect = (float) width / (float) height;
		try {
			// The target width is the view's width and the height follows from the aspect: a 300
			// px wide view gives 300 / 2.0 = 150.
			float scaleWidth = view.getWidth();
			float scaleHeight = scaleWidth / aspect;

			// A view that has not been laid out yet reports width 0; both targets then fall back
			// to the bitmap's own size, giving a scale of 1.
			if (view.getWidth() == 0)
				scaleWidth = width;
			if (view.getWidth() == 0)
				scaleHeight = height;

			// CREATE A MATRIX FOR THE MANIPULATION

			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth / width, scaleHeight / height);

			// RECREATE THE NEW BITMAP
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
		} catch (Exception exp) {
			// On any failure the stack trace is printed and null is returned, so callers must
			// handle a null bitmap.
			exp.printStackTrace();
		}

		return resizedBitmap;

	}
	/**
	 * Scales like getResizedBitmap but with no zero-width fallback and no exception handling, so
	 * the view must already have a nonzero width. It then sets the view's layout params to the
	 * scaled size so the view fits the image exactly.
	 */
	public static Bitmap getResizedBitmap2(Bitmap bm, View view) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float aspect = (float) width / (float) height;

		float scaleWidth = view.getWidth();
		float scaleHeight = scaleWidth / aspect;

		// CREATE A MATRIX FOR THE MANIPULATION

		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth / width, scaleHeight / height);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, true);

		width = resizedBitmap.getWidth();
		height = resizedBitmap.getHeight();
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = height;
		// requestLayout is needed for the changed layout param width and height to take effect.
		view.requestLayout();

		return resizedBitmap;

	}

	public synchronized static void getSnapShot(RelativeLayout mlLayout, String message, Context mContext) {

		// Reads the layout's drawing cache, so the cache must already be built, or getDrawingCache
		// can return null.
		Bitmap mBitmap = mlLayout.getDrawingCache();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		// share.jpg at the external storage root is deleted and rewritten, replacing whatever
		// getSnapShottoFile last left there.
		File mFile = new File(Environment.getExternalStorageDirectory(),
				"share.jpg");
		if (mFile.exists())
			mFile.delete();
		try {

			FileOutputStream out = new FileOutputStream(mFile);

			try {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			} finally {
				out.close();
			}

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	/**
	 * On a new thread, downloads the entry's standard-resolution image to share.jpg on external
	 * storage and, if that works, opens a share chooser for it. The synchronized modifier covers
	 * only creating and starting the thread, not the download.
	 */
	public synchronized static void getSnapShottoFile(
			final Instagram entry, final Context cont) {

		// Network I/O runs off the calling thread, because Android rejects network access on the
		// main thread.
		Thread mThread = new Thread() {

			@Override
			public void run() {

				super.run();

				File mFile = null;
				try {

					URL url = new URL(entry.getStandard_resolution());
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();

					// 30-second connect and read timeouts keep a stalled server from holding this
					// thread indefinitely.
					connection.setConnectTimeout(30000);

					connection.setReadTimeout(30000);

					connection.setInstanceFollowRedirects(true);

					InputStream input = connection.getInputStream();
					// This finally closes the input and disconnects whether or not the file copy
					// succeeds.
					try {

					mFile = new File(Environment.getExternalStorageDirectory(),
							"share.jpg");

					if (mFile.exists())
						mFile.delete();

					try {

						OutputStream os = new FileOutputStream(mFile);

						try {
							Utils.CopyStream(input, os);
						} finally {
							os.close();
						}

					} catch (FileNotFoundException e) {

						e.printStackTrace();
						// Clearing mFile on any failure is what stops the share chooser below from
						// opening.
						mFile = null;

					}
					} finally {
						input.close();
						connection.disconnect();
					}

				} catch (Exception e) {

					e.printStackTrace();
					mFile = null;

				}

				if (mFile != null) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);

					if (mFile != null) {
						Uri screenshotUri = Uri.fromFile(mFile);

						sharingIntent.setType("image/jpg");

						sharingIntent.putExtra(Intent.EXTRA_STREAM,
								screenshotUri);

						// The caption text is added only when the entry has a link; otherwise only
						// the image stream is shared.
						if (entry.getLink() != null)
							sharingIntent
									.putExtra(
											android.content.Intent.EXTRA_TEXT,
											" #FINWATCH "
													+ "www.finwatch.example  "
													+ entry.getLink());
					}

					cont.startActivity(Intent.createChooser(sharingIntent,
							"Share image using"));
				}
			}
		};

		mThread.start();
	}

	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable image = null;

		MemoryCache memoryCache = MemoryCache.getInstance();

		// Strips one pair of enclosing single quotes, e.g. 'a b.jpg' becomes a b.jpg.
		if (url.startsWith("'") && url.endsWith("'")) {
			url = url.substring(1, url.length() - 1);
		}

		url = "http://www.finwatch.example/tracker/phpThumb/phpThumb.php?h=300&src=/tracker/public/images/uploads/"
				+ url;
		System.out.println("" + url);
		// Spaces are encoded after the name is joined to the fixed server path, so the cache key
		// is the encoded URL, e.g. a b.jpg ends in a%20b.jpg.
		url = url.replaceAll(" ", "%20");

		// A cache hit wraps the cached bitmap in a new drawable and skips the network.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			Drawable d = new BitmapDrawable(bitmap);
			return d;
		}
		try {

			InputStream is = (InputStream) new URL(url).getContent();

			System.out.println("b4 drawable download");
			Drawable d;
			try {
				d = Drawable.createFromStream(is, "src name");
			} finally {
				is.close();
			}
			image = d;
			System.out.println("after drawable download");
			// The drawable is converted to a bitmap so it can be stored in MemoryCache under the
			// same encoded URL key used for the lookup.
			Bitmap sharkBitmap = drawableToBitmap(image);
			memoryCache.put(url, sharkBitmap);

			return d;
		} catch (Exception e) {
			// Any download, decode or conversion exception yields null.
			System.out.println("LoadImageFromWebOperations exception");
			e.printStackTrace();
			return null;
		}
	}

	public static String createEpochTime(String strDate) {

		long millisecondsSinceEpoch0 = 0;
		// Expects day, full month name, year, 12-hour time and an AM/PM marker, read in the
		// default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy hh:mm aaa");

		try {
			millisecondsSinceEpoch0 = df.parse(strDate).getTime(); // parse
																	// date to
			// milliseconds
			// since 1970/1/1

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails the value stays 0, so "0" is returned; milliseconds are truncated to
		// whole seconds.
		return "" + millisecondsSinceEpoch0 / 1000;

	}

	static boolean isNumeric(String str) {
		boolean isValid = false;
		try {
			// Long.parseLong throws NumberFormatException for null as well as for non-digit text,
			// so both give false.
			Long.parseLong(str);
			isValid = true;
		} catch (NumberFormatException e) {
			isValid = false;
		}
		return isValid;
	}

	public static long createEpochTimeDiffFormat(String strDate) {
		long epochPingTime = 0;
		// Numeric text is taken as an epoch in seconds and returned unchanged, e.g. "123" gives
		// 123. Other text must match the pattern with seconds and a time zone, using English month
		// names, and any parse failure leaves 0.
		if (!isNumeric(strDate)) {
			long millisecondsSinceEpoch0 = 0;
			SimpleDateFormat df = new SimpleDateFormat(
					"dd MMMM yyyy hh:mm:ss aaa z", Locale.ENGLISH);

			try {
				millisecondsSinceEpoch0 = df.parse(strDate).getTime(); // parse
																		// date
																		// to
				// milliseconds
				// since 1970/1/1

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			epochPingTime = millisecondsSinceEpoch0 / 1000;
		} else {
			epochPingTime = Long.parseLong(strDate);
		}

		return epochPingTime;
	}

	public static String getPingColor(Context context, long epochPingTime,
			String species) {
		String pingColor = "";
		// get current time
		long now = System.currentTimeMillis() / 1000;
		// difference between ping time and current time
		long checkDiff = now - epochPingTime;

		if (species != null)
			species = species.trim();

		// 2592000 seconds is 30 days. A ping 10 days old gives 864000, which is below the limit,
		// so the result is Orange. A future ping time gives a negative difference and also counts
		// as recent.
		if (checkDiff < 2592000)
			pingColor = "Orange"; // within 1 month
		else
			pingColor = "Blue"; // more than 1 month

		return pingColor;
	}

	public static Drawable checkPingColor(Context context, long epochPingTime,
			String species) {

		// get current time
		long now = System.currentTimeMillis() / 1000;
		// difference between ping time and current time
		long checkDiff = now - epochPingTime;
		Drawable pingColor;
		// A null species becomes empty so the contains checks below cannot throw.
		if (species != null)
			species = species.trim();
		else
			species = "";

		// Same 30-day split as getPingColor. A species containing "ship" in any case, e.g. "Cargo
		// Ship", gets a ship marker; every other species gets a legend marker.
		if (checkDiff < 2592000) {
			// within 1 month
			if (species.toLowerCase().contains("ship"))
				pingColor = context.getResources().getDrawable(
						R.drawable.map_ship_orange_c);
			else
				pingColor = context.getResources().getDrawable(
						R.drawable.legend_orange);

		} else {
			if (species.toLowerCase().contains("ship"))
				pingColor = context.getResources().getDrawable(
						R.drawable.map_ship_blue_c);
			else
				pingColor = context.getResources().getDrawable(
						R.drawable.legend_blue);
		}
		return pingColor;
	}

	public static OcerachFilterResponse[] parseJSONObject(JSONArray mJSONArray,
			SharkDataBaseAccessLayer accessLayer) {

		Gson gson = new Gson();
		OcerachFilterResponse mOcerachArrayResponse[] = null;
		// An empty array returns null, not an empty array, so callers must check for null.
		if (mJSONArray.length() > 0) {
			System.out.println("Server Response :- " + mJSONArray.toString());
			mOcerachArrayResponse = gson.fromJson(mJSONArray.toString(),
					OcerachFilterResponse[].class);
			for (int i = 0; i < mOcerachArrayResponse.length; i++) {
				OcerachFilterResponse responsseObj = mOcerachArrayResponse[i];
				// isNewest is called, with the access layer, only on entries that report pings.
				if (responsseObj.hasPings()) {
					mOcerachArrayResponse[i].isNewest(accessLayer);
				}
			}

		}

		return mOcerachArrayResponse;

	}

	public static String getServerUrl(Context ctxt) {
		String strFilterURL = "";
		SharkDataBaseAccessLayer accessLayer = new SharkDataBaseAccessLayer(
				ctxt);
		// The access layer is opened so that the last stored timestamp can be read.
		accessLayer.open();
		boolean isDevBuild = ctxt.getResources().getBoolean(R.bool.isDevBuild);
		// A boolean resource selects a fixed development filter URL; other builds request the API
		// from the last stored timestamp onward.
		if (isDevBuild) {
			strFilterURL = "http://dev.finwatch.example/tracker/ajax/filter-sharks/?sharks[]=&tracking-activity=ping-most-recent&gender=+&stage-of-life=+&location=0";

		} else {

			long timeStamp = 0;
			String strTimeStamp = accessLayer.getLastTimeStamp(ctxt);

			// The stored timestamp must be numeric text, or parseLong throws. Only this branch
			// updates Constants.SHARK_URL; with no stored timestamp a fixed fallback URL is
			// returned and the constant is left as it was.
			if (strTimeStamp != null) {
				timeStamp = Long.parseLong(strTimeStamp);

				Constants.SHARK_URL = "http://www.finwatch.example/tracker/api/sharks/?version=2&timestamp="
						+ timeStamp;
				strFilterURL = Constants.SHARK_URL;
			} else {
				strFilterURL = "http://www.finwatch.example/tracker/api/sharks/?version=2&timestamp=1325421540";
			}
		}
		return strFilterURL;
	}

	public static class NewestComparatorEpoch implements
			Comparator<SharkInfoObject> {
		@Override
		public int compare(SharkInfoObject epoch1, SharkInfoObject epoch2) {
			// getLatestPing must return numeric text; wrapping the values in Date only compares
			// the two longs.
			Date date1 = new Date(Long.parseLong(epoch1.getLatestPing()));
			Date date2 = new Date(Long.parseLong(epoch2.getLatestPing()));

			// newest first
			int nRet = date1.compareTo(date2);
			// Reverses the natural order so the newest comes first, e.g. 200 against 100 gives -1
			// and 200 sorts ahead.
			if (nRet > 0) {
				nRet = -1;
			} else if (nRet < 0) {
				nRet = 1;
			}
			
			return nRet;

		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable returns its own bitmap rather than a copy.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Other drawables are drawn onto a new ARGB_8888 bitmap of their intrinsic size, which
			// must be positive or createBitmap throws.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public static void showToast(Context ctxt, String msg) {
		Toast.makeText(ctxt /* context */, msg /* message */,
				Toast.LENGTH_LONG /* duration */).show();

	}

	public static String convertEpochToDate(String timestamp) {

		long time = Long.parseLong(timestamp);
		SimpleDateFormat formater = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");

		// The input is in seconds, so it is multiplied by 1000 for Date; non-numeric text makes
		// parseLong throw.
		String strTime = formater.format(new Date(time * 1000));
		// The two spaces in the pattern mark where " at " goes, so the result reads as the date
		// followed by "at" and the 12-hour time.
		strTime = strTime.replace("  ", " at ");
		return strTime;

	}

	/**
	 * check if this is tablet or not.
	 */
	public static boolean isTablet(Context context) {

		// Masks out the screen size class and treats large or any larger class as a tablet.
		boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		return isTablet;
	}

	public static SharkNPingTableJoinedObj getObjectForSharkDetails(
			ArrayList<SharkNPingTableJoinedObj> sharkListWhole, String sharkName) {
		// Names are compared after trimming both sides, and the first match is returned; no match
		// gives null.
		for (SharkNPingTableJoinedObj mSharkNPingTableJoinedObj : sharkListWhole) {
			if (mSharkNPingTableJoinedObj.getName().trim()
					.equals(sharkName.trim())) {
				return mSharkNPingTableJoinedObj;

			}
		}
		return null;

	}

	public static void copyDbToSdcard() {

		try {

			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			// Copies only when external storage is writable; a missing source database file does
			// nothing.
			if (sd.canWrite()) {
				String currentDBPath = "/data/com.bralario.activities/databases/Shark_Tracker.sqlite";
				String backupDBPath = "/Shark_TrackerCopied.sqlite";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				System.out.println("finwatch 1");
				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();

					System.out.println("finwatch 2");
					// transferFrom copies the whole source, from position 0 for src.size() bytes,
					// into the backup file.
					dst.transferFrom(src, 0, src.size());

					System.out.println("finwatch 3");

					src.close();
					dst.close();
				}
			} else {
				System.out.println("db Doesnt exist");
			}
		} catch (Exception e) {
			// Any exception, including I/O failure during the copy, is printed and otherwise
			// ignored.
			e.printStackTrace();
			System.out.println("Exception e");
		}
	}

	/**
	 * Decode a query string of key=value pairs into a key-value bundle.
	 * 
	 * @param s
	 *            the query string to decode
	 * @return a dictionary bundle of keys and values
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			// Splits on & and then on =, e.g. a=1&b=x%20y gives a=1 and b="x y". A repeated key
			// keeps its last value, and a part with no value after = makes v[1] throw.
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				params.putString(URLDecoder.decode(v[0]),
						URLDecoder.decode(v[1]));
			}
		}
		return params;
	}

	/**
	 * Parse a URL query and fragment parameters into a key-value bundle.
	 * 
	 * @param url
	 *            the URL to parse
	 * @return a dictionary bundle of keys and values
	 */
	public static Bundle parseUrl(String url) {
		// hack to prevent MalformedURLException
		url = url.replace("fbconnect", "http");
		try {
			URL u = new URL(url);
			// Query pairs go in first and fragment pairs are added after them, so a key in both
			// ends up with the fragment value; a null query or fragment adds nothing.
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			// A malformed URL yields an empty bundle rather than an exception.
			return new Bundle();
		}
	}

	/**
	 * This function works as utility method for showing keyboard
	 * 
	 * @param view
	 *            view for which keyboard is shown
	 * @param mContext
	 *            Context object
	 * */
	public static void showKeyboard(View view, Context mContext) {
		InputMethodManager inputManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, 0);
	}

	/**
	 * This function works as utility method for hiding keyboard if active
	 * 
	 * @param mContext
	 *            Context object
	 * */
	public static void hideKeyboard(Context mContext) {
		try {
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// mContext must be an Activity with a focused view; otherwise the cast or the null
			// focus throws, the exception is swallowed and the keyboard is left as it is.
			inputManager.hideSoftInputFromWindow(((Activity) mContext)
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception exp) {

		}
	}

	public static void initDatabase(Context context) {
		SharkDatabaseHelper dbHelper = SharkDatabaseHelper.getInstance(context);
		try {

			// createDataBase is called on the shared helper before the database is opened for
			// writing; an exception from either call is printed only.
			dbHelper.createDataBase();
			dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public static Drawable checkSharkColor(Context context, long epochPingTime,
			String species, boolean isZping) {
		// get current time
		long now = System.currentTimeMillis() / 1000;
		// difference between ping time and current time
		long checkDiff = now - epochPingTime;
		Drawable pingColor;
		if (species != null)
			species = species.trim();
		else
			species = "";
		// Same 30-day boundary as checkPingColor, with old pings getting blue markers and recent
		// ones orange. Here the "Ship" match is case-sensitive, while "turtle" must equal the
		// whole trimmed species, ignoring case.
		if (checkDiff >= 2592000) {
			Log.e(" ping date", "Greater than 30 days");
			if (species.contains("Ship"))
				pingColor = context.getResources().getDrawable(
						R.drawable.list_ship_blue);
			else if(species.equalsIgnoreCase("turtle"))
				pingColor = context.getResources().getDrawable(
						R.drawable.turtle_blue);
			else
				pingColor = context.getResources().getDrawable(
						R.drawable.img_shark_blue_large);
		} else {
			if (species.contains("Ship"))
				pingColor = context.getResources().getDrawable(
						R.drawable.list_ship_orange);
			else if(species.equalsIgnoreCase("turtle"))
				pingColor = context.getResources().getDrawable(
						R.drawable.turtle_orange);
			else
				pingColor = context.getResources().getDrawable(
						R.drawable.img_shark_orange_large);

			Log.e(" ping date", "less than 30 days");
		}
		return pingColor;
	}

	public static long getPast2YearEpochTime() {
		long epochTime = System.currentTimeMillis() / 1000;
		// 63072000 seconds is 2 x 365 days, so leap days are not counted.
		long past2YearPingStartTime = epochTime - 63072000;
		return past2YearPingStartTime;
	}

	public static long getPastMonthEpochTime() {
		long epochTime = System.currentTimeMillis() / 1000;
		// 2592000 seconds is 30 days, the same limit used by the color checks.
		long past1MonthPingStartTime = epochTime - 2592000;
		return past1MonthPingStartTime;
	}

	public static long getPast1YearEpochTime() {
		long epochTime = System.currentTimeMillis() / 1000;
		// 31536000 seconds is 365 days.
		long past1YearPingStartTime = epochTime - 31536000;
		return past1YearPingStartTime;
	}

}
