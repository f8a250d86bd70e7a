// Stand-in for the Mapbox Maps SDK 9 base class com.mapbox.mapboxsdk.annotations.Annotation:
// remembers the map it was added to so remove() can take it off. Equality is identity.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class Annotation {
    private MapboxMap mapboxMap;

    protected Annotation() {
    }

    /** Set by MapboxMap when the annotation is added (and cleared when it is removed). */
    public void setMapboxMap(@Nullable MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** Takes this annotation off its map; does nothing when it is not on one. */
    public void remove() {
        MapboxMap map = mapboxMap;
        if (map != null) {
            map.removeAnnotation(this);
        }
    }
}
