/*
 * Feeds device fixes into the measuring screen's map. initializeLocationEngine subscribes this
 * object to the best available location engine, and onSuccess pushes each fix into the map's
 * location component. Nothing subscribes without location permission. Each fix looks up
 * mapView_measure again, so a fix is used only while the activity shows that view and its location
 * component has been activated, as Utility.enableLocationComponent does.
 */
package com.example.asimfirstmapbox.Utills;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.asimfirstmapbox.R;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Listens to the device's location engine and hands each fix to the location component of the
 * measuring screen's map.
 */
public class LocationListeningCallback implements LocationEngineCallback<LocationEngineResult> {

    /**
     * Asks for a fix every second at high accuracy; updates may be batched and delivered up to
     * five seconds late.
     */
    private static final long INTERVAL_MS = 1000;
    private static final long MAX_WAIT_MS = 5000;

    private final Activity activity;

    public LocationListeningCallback(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings({"MissingPermission"})
    public void initializeLocationEngine() {
        if (!PermissionsManager.areLocationPermissionsGranted(activity)) {
            return;
        }
        LocationEngine locationEngine = LocationEngineProvider.getBestLocationEngine(activity);
        LocationEngineRequest request = new LocationEngineRequest.Builder(INTERVAL_MS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(MAX_WAIT_MS)
                .build();
        // Updates arrive on the main looper, so onSuccess may touch views; getLastLocation
        // delivers a cached fix at once instead of waiting for the first interval.
        locationEngine.requestLocationUpdates(request, this, activity.getMainLooper());
        locationEngine.getLastLocation(this);
    }

    @Override
    public void onSuccess(LocationEngineResult result) {
        Location location = result.getLastLocation();
        MapView mapView = activity.findViewById(R.id.mapView_measure);
        if (location == null || mapView == null) {
            return;
        }
        mapView.getMapAsync(mapboxMap -> {
            if (mapboxMap.getLocationComponent().isLocationComponentActivated()) {
                mapboxMap.getLocationComponent().forceLocationUpdate(location);
            }
        });
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        Log.w("LocationListening", "No location: " + exception.getMessage());
    }
}
