package com.example.asimfirstmapbox.Utills;

import android.content.Context;

import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Map helpers shared by the map screens.
 */
public class Utility {

    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * Shows the device on the map and follows it, when location permission is granted; the style
     * must be loaded.
     */
    @SuppressWarnings({"MissingPermission"})
    public void enableLocationComponent(Style style, MapboxMap mapboxMap) {
        if (PermissionsManager.areLocationPermissionsGranted(context)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(context, style).build());
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
            locationComponent.setRenderMode(RenderMode.COMPASS);
        }
    }
}
