/*
 * Turns a JSON page of recent media into Instagram entries sorted newest first, and moves a static
 * paging cursor forward or back as it goes. parseInstaGalleryFeed reads "pagination" to update
 * INSTAGRAM_LISTING and INSTAGRAM_LISTING_PREV, builds entries from "data", and sorts them with
 * NewestComparator. instagramList is the shared entry list that ImageGallery reads and appends to.
 * The class also holds intent-extra keys, a seconds-to-clock formatter and a connectivity check.
 */
package com.bralario.Instagram;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {

	public static final String	NETWORK_CONNECTIVIY_MSG		= "Network connectivity not available.Please check your connection and try again.";

	public static final String	SUCCESS						= "success";
	public static final String	ERROR						= "error";
	public static final String	TITLE						= "title";

	/**
	 * Current page URL; each parse that finds a next_url overwrites it, so the next request made
	 * with it fetches the following page.
	 */
	public static String		INSTAGRAM_LISTING			= "https://api.instagram.com/v1/users/214166842/media/recent/?access_token=YOUR_ACCESS_TOKEN";
	/**
	 * URL that was current before the last forward step; it stays null until a parsed response
	 * carries a next_url.
	 */
	public static String		INSTAGRAM_LISTING_PREV;
	public static final String	SELECTED_IMAGE_INDEX		= "selected_image";
	public static final String	IMAGE_LIST					= "IMAGE_LIST";
	public static final String	VIDEO_LIST					= "VIDEO_LIST";
	public static final String	SELECTED_TAB				= "selected_tab";

	/**
	 * Starts null; ImageGallery calls size() on it and appends to it in Instagram mode, so it must
	 * be filled before that screen opens.
	 */
	public static ArrayList<Instagram> instagramList = null;

	/**
	 * Returns null for a null response, for a response without "data", and on any JSONException. A
	 * missing "images" or "caption" object in any single item therefore drops the whole page.
	 */
	public static ArrayList<Instagram> parseInstaGalleryFeed(String response) {
		try {
			if (response != null) {
				JSONObject jObj = new JSONObject(response);
				if (jObj.has("pagination")) {
					JSONObject pagination = jObj.getJSONObject("pagination");
					if (pagination.has("next_url")) {
						INSTAGRAM_LISTING_PREV = INSTAGRAM_LISTING.toString();
						INSTAGRAM_LISTING = pagination.getString("next_url");
					}
					else {
						// With pagination but no next_url, the cursor steps back to the previous
						// URL, and optString with a null fallback sets the previous URL to null
						// because the key is absent.
						INSTAGRAM_LISTING = INSTAGRAM_LISTING_PREV;
						INSTAGRAM_LISTING_PREV = pagination.optString("next_url", null);
					}

				}

				if (jObj.has("data")) {
					JSONArray entryJsonArray = jObj.getJSONArray("data");
					ArrayList<Instagram> instaList = new ArrayList<Instagram>();

					for (int i = 0; i < entryJsonArray.length(); i++) {
						JSONObject InstagramJSONObject = entryJsonArray.getJSONObject(i);
						if (InstagramJSONObject != null) {
							JSONObject Instadata = entryJsonArray.getJSONObject(i);
							if (Instadata != null) {
								com.bralario.Instagram.Instagram InstagramEntry = new com.bralario.Instagram.Instagram();
								InstagramEntry.setStandard_resolution(Instadata.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
								JSONObject InstaCaption = Instadata.getJSONObject("caption");
								InstagramEntry.setCreated_time(InstaCaption.getString("created_time"));
								InstagramEntry.setText(InstaCaption.getString("text"));

								if (Instadata.has("link")) {
									InstagramEntry.setLink(Instadata.getString("link"));
									Log.e("istagram data ", " Instadata link " + Instadata.getString("link"));
								}

								instaList.add(InstagramEntry);
							}
						}
					}

					// Entries come out newest first, ordered by the caption's created_time.
					Comparator<Instagram> comparator = new NewestComparator();
					Collections.sort(instaList, comparator);

					return instaList;
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads created_time as Unix seconds and multiplies by 1000 for Date's milliseconds. For "200"
	 * against "100", date1 is later, compareTo gives 1, and that is flipped to -1, so the newer
	 * entry sorts first.
	 */
	public static class NewestComparator implements Comparator<Instagram> {

		@Override
		public int compare(Instagram obj1, Instagram obj2) {

			int position = 0;

			Date date1 = null;
			Date date2 = null;
			try {
				date1 = new Date(Long.parseLong(obj1.created_time) * 1000);
				date2 = new Date(Long.parseLong(obj2.created_time) * 1000);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// The sign is inverted so the order is descending; equal times stay 0.
			position = date1.compareTo(date2);

			if (position > 0)
				position = -1;
			else if (position < 0)
				position = 1;

			return position;
		}
	}

	/**
	 * For 3725 seconds: 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes, 3725%60 = 5 seconds,
	 * giving "01 : 02 : 05".
	 */
	public static String getDurationString(int duration) {

		int hours = duration / 3600;
		int minutes = (duration % 3600) / 60;
		int seconds = duration % 60;

		return twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);
	}

	/**
	 * Pads to two digits: 0 gives "00", 7 gives "07", and 42 is returned unchanged.
	 */
	public static String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * True as soon as any network reports CONNECTED; false when the manager or its network list is
	 * unavailable.
	 */
	public static boolean isNetworkAvailable(Context ctxt) {
		ConnectivityManager cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) { // connectivity manager
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
