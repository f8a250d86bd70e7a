// Stand-in for the Mapbox Maps SDK 9 base class com.mapbox.mapboxsdk.style.sources.Source.
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.NonNull;

public abstract class Source {
    private final String id;

    protected Source(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
