// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.camera.CameraPosition: a camera
// target and zoom (no bearing or tilt). In a built position an unset target is null and an unset
// zoom is NaN; a camera update leaves those parts of the camera as they were.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;

    CameraPosition(@Nullable LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @NonNull
    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom;
    }

    public static final class Builder {
        private LatLng target;
        private double zoom = Double.NaN;

        public Builder() {
        }

        /** Starts from an existing position. */
        public Builder(@NonNull CameraPosition previous) {
            this.target = previous.target;
            this.zoom = previous.zoom;
        }

        @NonNull
        public Builder target(@Nullable LatLng target) {
            this.target = target;
            return this;
        }

        @NonNull
        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        @NonNull
        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
