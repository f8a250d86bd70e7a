// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Polygon: the values
// of the PolygonOptions it was added with. Equality is identity.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {
    private final List<LatLng> points;
    private final int fillColor;

    public Polygon(PolygonOptions options) {
        this.points = options.getPoints();
        this.fillColor = options.getFillColor();
    }

    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }
}
