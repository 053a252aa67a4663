/*
 * Started service that records the device location into preferences. On a start with fine or
 * coarse location permission, it stores the newest last-known fix and then registers one listener
 * with each of the GPS and network providers the device has. Every fix from either provider goes
 * through saveLocation, which writes latitude and longitude as strings through
 * MyPreferenceManager. isListening stops repeated starts from registering the listener twice, and
 * onDestroy unregisters it. onBind returns null, so the service cannot be bound.
 */
package franchisee.fc.fcfranchisee.Services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;

/**
 * Listens for the device location from the GPS and network providers while it runs and keeps the
 * latest fix in the MyPreferenceManager.LATITUDE and LONGITUDE preferences, as Strings.
 */
public class LocationUpdateService extends Service {
    private static final String TAG = "LocationUpdateService";
    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds and the minimum
     * distance in metres, so updates are 10 000 ms and 10 m apart.
     */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationManager locationManager;
    private boolean isListening = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once listening, a later start does nothing. Without permission nothing is registered,
        // and isListening stays false, so a start after permission is granted still registers the
        // listener.
        if (!isListening && hasLocationPermission()) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                try {
                    // The last known fix gives the preferences a value before the first callback
                    // arrives; a null result is ignored by saveLocation.
                    saveLocation(getLastKnownLocation());
                    for (String provider : PROVIDERS) {
                        if (locationManager.getAllProviders().contains(provider)) {
                            locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                            // The flag becomes true if at least one provider exists. If neither
                            // exists it stays false, and the next start tries again.
                            isListening = true;
                        }
                    }
                } catch (SecurityException e) {
                    // The exception is only logged; isListening keeps whatever value it had
                    // already reached in the loop.
                    Logger.getInstanceLogger().printError(TAG, "onStartCommand: " + e.getMessage());
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again; the intent is not read here.
        return START_STICKY;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newer of the GPS and network last fixes, or null when neither has one.
     */
    private Location getLastKnownLocation() throws SecurityException {
        Location best = null;
        for (String provider : PROVIDERS) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            // getTime is the fix's time in milliseconds. For example, a GPS fix at 1000 and a
            // network fix at 5000 gives the network fix, and a missing fix is skipped.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void saveLocation(Location location) {
        if (location == null) {
            return;
        }
        MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
        // String.valueOf stores a latitude of 12.5 as "12.5", so readers of these preferences must
        // parse the strings back into numbers.
        preferenceManager.setStringPreferences(MyPreferenceManager.LATITUDE, String.valueOf(location.getLatitude()));
        preferenceManager.setStringPreferences(MyPreferenceManager.LONGITUDE, String.valueOf(location.getLongitude()));
        Logger.getInstanceLogger().printVerbose(TAG, "saveLocation: " + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onDestroy() {
        // Updates are removed only when a registration took place, and the flag is reset.
        if (locationManager != null && isListening) {
            locationManager.removeUpdates(locationListener);
            isListening = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
