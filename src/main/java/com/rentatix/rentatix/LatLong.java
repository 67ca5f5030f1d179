/*
 * Stores a coordinate as integer microdegrees and converts it to and from doubles, map GeoPoints
 * and Android Locations. Every constructor funnels into the int pair constructor, and the degree
 * getters divide by one million on read.
 */
package com.rentatix.rentatix;

import android.location.Location;

import com.google.android.maps.GeoPoint;

public class LatLong
{
	public LatLong(int microLatitude, int microLongitude)
	{
		latitude = microLatitude;
		longitude = microLongitude;
	}

	public LatLong(double latitude, double longitude)
	{
		// The cast truncates toward zero: 51.5000009 becomes 51500000 and -0.1234567 becomes
		// -123456.
		this((int)(latitude*1e6), (int)(longitude*1e6));
	}

    public LatLong(GeoPoint point)
    {
        // A null point gives 0,0 instead of failing, and so does a null Location below.
        this(point == null ? 0 : point.getLatitudeE6(),
             point == null ? 0 : point.getLongitudeE6());
    }

	public LatLong(Location loc)
	{
		this(loc == null ? 0 : (int) (loc.getLatitude() * 1e6),
        	 loc == null ? 0 : (int) (loc.getLongitude() * 1e6));
	}

	public final int getLatitudeE6()
	{
		return latitude;
	}

	public final double getLatitude()
	{
		return ((double) latitude) / 1e6;
	}

	public final double getLongitude()
	{
		return ((double) longitude) / 1e6;
	}

	public final int getLongitudeE6()
	{
		return longitude;
	}

	public final GeoPoint toGeoPoint()
	{
		return new GeoPoint(latitude, longitude);
	}

	@Override
	public String toString()
	{
		return String.format("[%1$f,%2$f]", ((double)latitude)/1e6, ((double)longitude)/1e6);
	}

	private int latitude;
	private int longitude;
}
