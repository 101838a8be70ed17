package com.chen.mockgps;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric leaves LocationManager's test-provider calls empty: here a test provider's location
 * becomes that provider's location, as on a device.
 */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        // Goes through Robolectric's simulation, so that provider's listeners and its last known
        // location receive it.
        simulateLocation(provider, location);
    }
}
