// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.camera.CameraUpdateFactory.
// Zoom is clamped to 0..25.5. Bounds fitting uses the same Web Mercator as MapboxMap (512 px
// world at zoom 0): the target becomes bounds.getCenter() and the zoom is the largest one at
// which every corner of the bounds lies inside the view shrunk by the padding on each side.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 25.5;
    private static final double TILE_SIZE = 512;
    private static final double MAX_LATITUDE = 85.05112878;

    private CameraUpdateFactory() {
    }

    /** Moves to the position's target and zoom; an unset part keeps the current value. */
    @NonNull
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition position) {
        return (current, width, height) -> new CameraPosition(
                position.target != null ? position.target : current.target,
                Double.isNaN(position.zoom) ? current.zoom : clampZoom(position.zoom));
    }

    /**
     * Centres on the bounds; when the view has a size larger than twice the padding, the zoom
     * is chosen so the bounds fit, otherwise the zoom is kept.
     */
    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int padding) {
        return (current, width, height) -> {
            LatLng center = bounds.getCenter();
            double zoom = current.zoom;
            double availableWidth = width - 2.0 * padding;
            double availableHeight = height - 2.0 * padding;
            if (width > 0 && height > 0 && availableWidth > 0 && availableHeight > 0) {
                double cx = mercatorX(center.getLongitude());
                double cy = mercatorY(center.getLatitude());
                double spanX = 2 * Math.max(Math.abs(mercatorX(bounds.getLonEast()) - cx),
                        Math.abs(mercatorX(bounds.getLonWest()) - cx));
                double spanY = 2 * Math.max(Math.abs(mercatorY(bounds.getLatNorth()) - cy),
                        Math.abs(mercatorY(bounds.getLatSouth()) - cy));
                double scale = Double.POSITIVE_INFINITY;
                if (spanX > 0) {
                    scale = Math.min(scale, availableWidth / (spanX * TILE_SIZE));
                }
                if (spanY > 0) {
                    scale = Math.min(scale, availableHeight / (spanY * TILE_SIZE));
                }
                zoom = clampZoom(Math.log(scale) / Math.log(2));
            }
            return new CameraPosition(center, zoom);
        };
    }

    private static double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
