// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Polyline: the points
// and colour of the PolylineOptions it was added with. Equality is identity.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Annotation {
    private final List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options) {
        this.points = options.getPoints();
        this.color = options.getColor();
    }

    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }
}
