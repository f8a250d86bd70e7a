// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Marker: the position
// of the MarkerOptions it was added with. Equality is identity.
package com.mapbox.mapboxsdk.annotations;


import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
