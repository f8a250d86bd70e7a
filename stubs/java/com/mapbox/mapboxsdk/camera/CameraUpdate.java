// Stand-in for the Mapbox Maps SDK 9 interface com.mapbox.mapboxsdk.camera.CameraUpdate: how to
// compute the next camera from the current one and the map view's size in pixels.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;

public interface CameraUpdate {
    @NonNull
    CameraPosition getCameraPosition(@NonNull CameraPosition current, int viewWidth, int viewHeight);
}
