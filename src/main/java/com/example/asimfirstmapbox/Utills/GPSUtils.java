package com.example.asimfirstmapbox.Utills;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known fix, trying GPS, then network, then passive. Both coordinates are
 * 0.0 when there is no fix or no location permission.
 */
public class GPSUtils {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;

    public GPSUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public double getLatitude() {
        Location location = getLastFix();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLastFix();
        return location == null ? 0.0 : location.getLongitude();
    }

    private Location getLastFix() {
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or no such provider on this device: try the next one.
            }
        }
        return null;
    }
}
