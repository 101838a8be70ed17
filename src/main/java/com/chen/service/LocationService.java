/*
 * Each startMock call registers the GPS provider as a test provider, enables it and pushes one
 * Location with the given coordinates, an accuracy of 1 metre and the current wall-clock and
 * elapsed times.
 */
package com.chen.service;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

/**
 * Puts a chosen position on the GPS provider as its mock (test provider) location.
 */
public class LocationService {

    private final LocationManager locationManager;

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startMock(double latitude, double longitude) {
        String provider = LocationManager.GPS_PROVIDER;
        // In order, the booleans are requires network, satellite, cell, monetary cost, then
        // supports altitude, speed and bearing. The provider is added again on every call.
        locationManager.addTestProvider(provider, false, false, false, false, true, true, true,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled(provider, true);

        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(1f);
        location.setTime(System.currentTimeMillis());
        // Time, elapsed time and accuracy are all set because setTestProviderLocation throws
        // IllegalArgumentException for an incomplete Location.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.setTestProviderLocation(provider, location);
    }
}
