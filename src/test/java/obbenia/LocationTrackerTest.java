/*
 * Last-known fixes are set on Robolectric's shadow LocationManager, with both the GPS and the
 * network provider enabled. LocationTracker then picks its best location from them. Each step
 * replaces one provider's fix and asks again, so every assertion depends on the fixes set before
 * it. The ages are measured from the wall clock when each fix is made. distanceTo is checked from
 * the fix the tracker picks.
 */
package obbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The best fix is the most accurate one of the last five minutes; an older fix is not used. The
 * distance from the fix to its own point is zero.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    /**
     * Every fix is at the same point, so only its accuracy and age set it apart. Its time is now
     * minus the given age.
     */
    private static Location fix(String provider, float accuracy, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(10);
        location.setLongitude(20);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    @Test
    public void theBestFixIsTheMostAccurateRecentOne() throws Exception {
        Context context = AppTestSupport.context();
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationTracker tracker = new LocationTracker(context, new Handler(Looper.getMainLooper()));
        // The network fix, 50 m and one minute old, wins over a 5 m GPS fix that is ten minutes
        // old. The GPS fix is excluded by its age, despite being more accurate.
        Location network = fix(LocationManager.NETWORK_PROVIDER, 50, 60000);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5, 600000));
        assertEquals(network, tracker.getBestLocation());

        // A fresh 10 m GPS fix, one second old, now beats the 50 m network fix.
        Location gps = fix(LocationManager.GPS_PROVIDER, 10, 1000);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        assertEquals(gps, tracker.getBestLocation());

        // Moving the best fix to latitude 2.5 and asking for the distance to that same point gives
        // exactly zero. This shows the distance is measured from the fix the tracker picks.
        Location here = fix(LocationManager.GPS_PROVIDER, 5, 1000);
        here.setLatitude(2.5);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertEquals(0, tracker.distanceTo(new LatLong(2.5, 20)), 0);

        // With GPS cleared and the only network fix ten minutes old, no fix qualifies and the call
        // throws.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 5, 600000));
        try {
            tracker.getBestLocation();
            fail("an old fix was used");
        } catch (LocationNotFoundException e) {
            // no recent fix
        }
    }
}
