// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Polygon: the points
// of the PolygonOptions it was added with. Equality is identity.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {
    private final List<LatLng> points;

    public Polygon(PolygonOptions options) {
        this.points = options.getPoints();
    }

    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
