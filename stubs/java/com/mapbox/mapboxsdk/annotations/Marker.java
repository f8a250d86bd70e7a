// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.annotations.Marker: the values
// of the MarkerOptions it was added with. Equality is identity.
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {
    private final LatLng position;
    private final Icon icon;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public Icon getIcon() {
        return icon;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSnippet() {
        return snippet;
    }
}
