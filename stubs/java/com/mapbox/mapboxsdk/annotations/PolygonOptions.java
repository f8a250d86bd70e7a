// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.PolygonOptions. The fill
// colour is accepted but not kept: nothing is drawn.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
