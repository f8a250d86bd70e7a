// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.style.sources.GeoJsonSource (an
// empty source known only by its id).
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.NonNull;

public class GeoJsonSource extends Source {
    public GeoJsonSource(@NonNull String id) {
        super(id);
    }
}
