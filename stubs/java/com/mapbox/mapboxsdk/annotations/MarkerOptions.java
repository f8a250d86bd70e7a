// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.MarkerOptions. The icon,
// title and snippet are accepted but not kept: nothing is drawn.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    @Nullable
    public LatLng getPosition() {
        return position;
    }



}
