// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.geometry.LatLngBounds: the
// smallest latitude/longitude box around the points included (no antimeridian handling).
package com.mapbox.mapboxsdk.geometry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class LatLngBounds {
    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    private LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    /** The middle latitude and middle longitude of the box. */
    @NonNull
    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    @NonNull
    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }

    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder() {
        }

        @NonNull
        public Builder include(@NonNull LatLng point) {
            points.add(point);
            return this;
        }

        /** Needs at least two included points, like the SDK. */
        @NonNull
        public LatLngBounds build() {
            if (points.size() < 2) {
                // The SDK throws its own InvalidLatLngBoundsException here, so a caller catching
                // that type will not catch this IllegalStateException.
                throw new IllegalStateException("Cannot create a LatLngBounds from less than 2 points");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : points) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
