package obbenia;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;

import java.util.List;

/**
 * Tracks the user's location. Provides simple methods for distance and time metrics.
 */
public final class LocationTracker implements LocationListener {

    /**
     * Listeners are notified later on the handler given to the constructor, not on the location
     * callback thread.
     */
    private final ListenerList<LocationCentralListener> listeners;

    private final boolean enabled = false;
    
    private static final Logger2 LOCATION_TAG = new Logger2("loc");
    
    /**
     * hold the location manager
     */
    private final LocationManager locationManager;

    /**
     * New tracker. The location manager is only used when location is enabled in the configuration.
     * @param context context used to get the location service
     * @param handler handler on which listeners are notified
     */
    public LocationTracker(Context context, Handler handler) {
        // When location is disabled the manager is null, and every method checks for that before
        // using it.
        this.locationManager = (AppConfig.locationAllowed) ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
        this.listeners = new ListenerList<LocationCentralListener>(handler);
    }

    /**
     * The listener hears of location and provider changes from now on.
     */
    public final void addListener(LocationCentralListener listener) {
        this.listeners.add(listener);
    }

    /**
     * The listener hears nothing more from this tracker.
     */
    public final void removeListener(LocationCentralListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Turns off the tracker and all the listeners it has registered.
     */
    public final void stop() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(LocationTracker.this);
        }
    }

    /**
     * Turns on the tracker and all the listeners it needs to do it's job.
     */
    public final void start() {
        if (this.locationManager != null) {
            try {
                // Sends the best known fix to the listeners before any live updates arrive.
                onLocationChanged(getBestLocation());
            } catch (LocationNotFoundException e) {
                // no known location yet
            }

            // updates at most every 10 seconds or 20 metres
            List<String> providers = this.locationManager.getAllProviders();
            for (String provider : providers) {
                // Registers on every provider, enabled or not, with a 10000 ms and 20 m minimum
                // between updates.
                this.locationManager.requestLocationUpdates(provider, 10000, 20f, this);
            }
        }
    }

    /**
     * hasProvider()
     * Tells if there is a potential location provider
     * 
     * @return yes if there is one
     */
    public final boolean hasProvider() {
        boolean hasProvider = false;

        // nullptr safe
        if (this.locationManager != null) {
            for (String Provider : this.locationManager.getAllProviders()) {
                if (this.locationManager.isProviderEnabled(Provider)) {
                    // ignore the passive provider
                    if (!Provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                        hasProvider = true;
                        break;
                    }
                }
            }
        }
        return hasProvider;
    }

    /**
     * hasRecentFix
     * Exposes a check to see if the tracker has a good location or not.
     * @return returns true if it is accurate to 300m and at most five minutes old
     */
    public final boolean hasRecentFix() {
        boolean isGoodSignal = false;
        try {
            Location current = getBestLocation();
            // A fix counts only if its accuracy is under 300 m and its time is under 300000 ms
            // (five minutes) in the past.
            if (current.hasAccuracy() && current.getAccuracy() < 300.0f && (System.currentTimeMillis() - current.getTime() < 60*5*1000)) {
                isGoodSignal = true;
            }
        } catch (LocationNotFoundException e) { }
        return isGoodSignal;
    }

    /**
     * getLatLong
     * Get a LatLong object place-holder for this location.
     * @return LatLong of the current location, or null if there is none
     */
    public final LatLong getLatLong() {
        LatLong latLong = null;
        try {
            latLong = new LatLong(getBestLocation());
        } catch (LocationNotFoundException e) {
            // no best location, leave as null
        }
        return latLong;
    }
    
    /**
     * getBestLocation
     * Get the current highest accuracy location seen so far, and return it as a standard android Location
     * object.
     * @return a handle to the current best location object
     * @throws LocationNotFoundException if no provider has a usable location
     */
    public final Location getBestLocation() throws LocationNotFoundException {
        // The sentinel is current and has the worst possible accuracy. It is replaced only by a
        // fix that has an accuracy and is at most five minutes old. After that, a more accurate
        // fix replaces it only if it is not older than five minutes while the current best is
        // fresher.
        Location dummyLocation = new Location("dummylocation");
        dummyLocation.setLatitude(0.0);
        dummyLocation.setLongitude(0.0);
        dummyLocation.setAccuracy(Float.MAX_VALUE);
        dummyLocation.setTime(System.currentTimeMillis());
        Location bestResult = dummyLocation;
        if (this.locationManager != null) {
            // Find the best location
            for (String provider : this.locationManager.getProviders(true)) {
                Location candidate = this.locationManager.getLastKnownLocation(provider);
                if (candidate == null || !candidate.hasAccuracy()) {
                    continue;
                }
    
                if (bestResult != null && bestResult.hasAccuracy()) {
     
                    boolean bestIsTooOld = (System.currentTimeMillis() - bestResult.getTime()) > 300000;
                    boolean candidateIsTooOld = (System.currentTimeMillis() - candidate.getTime()) > 300000;
                    if (!bestIsTooOld || candidateIsTooOld) {
                        // Keep the fresher one; if the timestamps are comparable, go by accuracy.
                        if (candidateIsTooOld && !bestIsTooOld) {
                            continue;
                        }
                        if (bestResult.getAccuracy() <= candidate.getAccuracy()) {
                            continue;
                        }
                    }
                }
                bestResult = candidate;
            }
            
        }
        // When the sentinel is still the best result, no provider gave a usable fix.
        if (dummyLocation.equals(bestResult)) {
            throw new LocationNotFoundException();
        }
        return bestResult;
    }

    /**
     * getLocationOrNull
     * You guessed it, get the location or null
     * @return a location or null
     */
    public final Location getLocationOrNull() {
        Location toReturn; 
        try {
            toReturn = getBestLocation();
        } catch (LocationNotFoundException e) {
            toReturn = null;
        }
        return toReturn;
    }

    /**
     * distanceTo the LatLong in question
     * @param other point to measure to
     * @return distance in metres, or -1 if either location is unknown
     */
    public final double distanceTo(LatLong other) {
        // great-circle distance on a sphere with the earth's mean radius of 6371 km
        double distance = -1f;
        LatLong here = getLatLong();
        // if either are null, then give back a bad distance
        if (other != null && here != null) {
            double mLatitude = here.getLatitude();
            double mLongitude = here.getLongitude();
            double oLatitude = other.getLatitude();
            double oLongitude = other.getLongitude();
            double latitudeRadians = Math.toRadians(mLatitude);
            double otherLatitudeRadians = Math.toRadians(oLatitude);
            double latitudeLongitudeRadians = Math.toRadians(mLongitude);
            double otherLatitudeLongitudeRadians = Math.toRadians(oLongitude);
            double sineLatitudes = Math.sin(latitudeRadians) * Math.sin(otherLatitudeRadians);
            double consineLogs = 
                Math.cos(latitudeRadians) * Math.cos(otherLatitudeRadians) * 
                Math.cos(otherLatitudeLongitudeRadians - latitudeLongitudeRadians);
            // This uses the spherical law of cosines. For example, two equator points one degree
            // of longitude apart give 0.0174533 rad × 6371000 ≈ 111195 m.
            distance = Math.acos(Math.min(1.0, sineLatitudes + consineLogs)) * 6371 * 1000;
        }
        return distance;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        LatLong l;
        // A null location is passed on as a null LatLong, not an error.
        if (location != null) {
            l = new LatLong(location.getLatitude(), location.getLongitude());
        } else {
            l = null;
        }
        LocationChangedWorker work = new LocationChangedWorker(this, l);
        listeners.dispatch(work);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Posted through the handler, so listeners run after this callback returns.
        LocationTracker.this.listeners.dispatch(new ProviderDisabledWorker(this, provider));
    }

    @Override
    public final void onProviderEnabled(String provider) {
        LocationTracker.this.listeners.dispatch(new ProviderEnabledWorker(this, provider));
        
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        LocationTracker.this.listeners.dispatch(new StatusChangedWorker(this, provider, status, extras));
    }

}
