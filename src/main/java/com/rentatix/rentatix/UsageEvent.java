/*
 * Records one usage event with its type, JSON payload, time, user and position, which can be
 * stored as a row in the usages table or sent as a JSON object. An event is either created now,
 * stamped with the current time in whole seconds, or read back from a Cursor. eventId starts null
 * for a new event and is set later through setEventId. toContentValues leaves out eventId and
 * toContentValuesWithId adds it, and both write getEventClass, which subclasses may override.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageEvent implements Databaseable
{
	public UsageEvent(int eventType, String eventData, String userName, String userId, LatLong location)
	{
		this.eventType = eventType;
		// A null payload becomes the text of an empty JSON object, so a new event's payload parses
		// in toJson.
		if (eventData == null)
		{
			this.eventData = (new JSONObject()).toString();
		}
		else
		{
			this.eventData = eventData;
		}

		// Milliseconds are integer-divided by 1000 before widening to double, so the fraction is
		// dropped: 12345678 ms becomes 12345.0.
		eventTime = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).doubleValue();
		this.userName = userName;
		this.userId = userId;
		// Without a location, latitude and longitude stay at 0.0 and are stored and sent that way.
		if (location != null)
		{
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		repeatCount = 1;
	}

	public UsageEvent(Cursor cursor)
	{
		eventId = cursor.getString(cursor.getColumnIndex("eventId"));
		eventType = cursor.getInt(cursor.getColumnIndex("eventType"));
		eventTime = cursor.getDouble(cursor.getColumnIndex("eventTime"));
		eventData = cursor.getString(cursor.getColumnIndex("eventData"));
		userName = cursor.getString(cursor.getColumnIndex("userName"));
		userId = cursor.getString(cursor.getColumnIndex("userId"));
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		repeatCount = cursor.getInt(cursor.getColumnIndex("repeatCount"));
	}

	public final int getEventType()
	{
		return eventType;
	}

	public final String getEventId()
	{
		return eventId;
	}

	public final void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	@Override
	public final String getTableName()
	{
		return "usages";
	}

	@Override
	public final ContentValues toContentValuesWithId()
	{
		ContentValues entries = toContentValues();
		entries.put("eventId", eventId);
		return entries;
	}

	@Override
	public final ContentValues toContentValues()
	{
		ContentValues entries = new ContentValues();
		entries.put("eventType", eventType);
		entries.put("eventData", eventData);
		entries.put("eventTime", eventTime);
		entries.put("userName", userName);
		entries.put("userId", userId);
		entries.put("latitude", latitude);
		entries.put("longitude", longitude);
		entries.put("eventClass", getEventClass());
		entries.put("repeatCount", repeatCount);
		return entries;
	}

	@Override
	public final String getPrimaryKeyName()
	{
		return "eventId";
	}

	@Override
	public final String getPrimaryKeyValue()
	{
		return eventId;
	}

	public final JSONObject toJson()
	{
		JSONObject json = new JSONObject();

		try
		{
			// The payload is parsed first, so payload text that is not valid JSON makes toJson
			// return an empty object.
			final JSONObject actData = new JSONObject(eventData);

			json.put("eventId", eventId);
			json.put("timestamp", eventTime);
			json.put("eventData", actData);
			// Type, latitude, longitude and repeatCount are sent as strings, while timestamp stays
			// numeric.
			json.put("eventType", Integer.toString(eventType));
			json.put("userName", userName);
			json.put("userId", userId);
			json.put("latitude", Double.toString(latitude));
			json.put("longitude", Double.toString(longitude));
			json.put("version", API_VERSION);
			// A single occurrence omits repeatCount entirely.
			if (repeatCount > 1)
			{
				json.put("repeatCount", Integer.toString(repeatCount));
			}
		}
		catch (JSONException ex)
		{
			// Whatever was filled in before the failure is returned
		}

		return json;
	}
	
	/**
	 * Base events report class 0 for the eventClass column, and a subclass may override this.
	 */
	protected int getEventClass()
	{
		return 0;
	}

	/**
	 * This overwrites the count, which is 1 at creation or whatever was read from the cursor.
	 */
	public final void setRepeatCount(int repeatCount)
	{
		this.repeatCount = repeatCount;
	}

	private final int eventType;

	private String eventId;

	private final double eventTime;

	private final String eventData;

	private final String userName;

	private final String userId;

	private double latitude;

	private double longitude;

	private int repeatCount;

	/**
	 * toJson sends this as the version field: AppConfig.appName followed by a fixed suffix.
	 */
	public static final String API_VERSION = AppConfig.appName + ".1172421.4";

	/**
	 * Lists every column this class writes or reads. It includes eventClass, which the cursor
	 * constructor does not read back.
	 */
	public static final List<String> EVENT_COLUMNS =
									Collections.unmodifiableList(
										Arrays.asList("eventType",
													  "eventData",
													  "eventId",
													  "eventTime",
													  "userName",
													  "userId",
													  "latitude",
													  "longitude",
													  "eventClass",
													  "repeatCount"));
	
	private static final Logger2 LOGGER = new Logger2("Usages");
}
