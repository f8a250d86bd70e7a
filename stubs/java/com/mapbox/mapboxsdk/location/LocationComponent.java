// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.location.LocationComponent: no
// puck is drawn. Enabling it (after activation) asks mapbox-android-core's best LocationEngine for
// the device's last fix; a fix (from there or forceLocationUpdate) is kept as the last known
// location and, in a tracking camera mode, becomes the camera target.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {
    private final MapboxMap mapboxMap;
    private LocationComponentActivationOptions options;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;
    private Location lastLocation;

    public LocationComponent(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(@NonNull LocationComponentActivationOptions options) {
        this.options = options;
    }

    public boolean isLocationComponentActivated() {
        return options != null;
    }

    /** Like the SDK, enabling needs an activated component. */
    public void setLocationComponentEnabled(boolean enabled) {
        if (options == null) {
            throw new IllegalStateException("The LocationComponent has to be activated first");
        }
        boolean wasEnabled = this.enabled;
        this.enabled = enabled;
        if (enabled && !wasEnabled) {
            // Only one last-known location is requested; the SDK keeps receiving updates from the
            // engine while the component is enabled.
            requestLastLocation(options.context());
        }
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setCameraMode(int cameraMode) {
        // Nothing checks activation here, whereas the SDK throws when the camera or render mode is
        // set before activation.
        this.cameraMode = cameraMode;
        followFix();
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** Sets the camera zoom; in a tracking mode with a fix the target also becomes the fix. */
    public void zoomWhileTracking(double zoomLevel) {
        // The SDK animates this zoom and ignores the call outside a tracking mode, but here the
        // camera jumps at once and the zoom changes in any mode.
        CameraPosition.Builder next = new CameraPosition.Builder().zoom(zoomLevel);
        if (isTracking() && lastLocation != null) {
            next.target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(next.build()));
    }

    /** Takes the given fix as if it came from the location engine. */
    public void forceLocationUpdate(@Nullable Location location) {
        if (location != null) {
            onFix(location);
        }
    }

    @Nullable
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    private void requestLastLocation(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            LocationEngine engine = LocationEngineProvider.getBestLocationEngine(context);
            engine.getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
                @Override
                public void onSuccess(LocationEngineResult result) {
                    Location location = result != null ? result.getLastLocation() : null;
                    if (location == null) {
                        return;
                    }
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onFix(location);
                    } else {
                        main.post(() -> onFix(location));
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                }
            });
        } catch (SecurityException e) {
            // No location permission: there is no fix.
        }
    }

    private void onFix(Location location) {
        lastLocation = location;
        followFix();
    }

    private void followFix() {
        if (isTracking() && lastLocation != null) {
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                    .build()));
        }
    }

    private boolean isTracking() {
        return cameraMode == CameraMode.TRACKING
                || cameraMode == CameraMode.TRACKING_COMPASS
                || cameraMode == CameraMode.TRACKING_GPS
                || cameraMode == CameraMode.TRACKING_GPS_NORTH;
    }
}
