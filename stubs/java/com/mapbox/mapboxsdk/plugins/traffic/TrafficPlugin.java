// Stand-in for the Mapbox traffic plugin for Maps SDK 9,
// com.mapbox.mapboxsdk.plugins.traffic.TrafficPlugin: only remembers whether traffic is shown.
package com.mapbox.mapboxsdk.plugins.traffic;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public final class TrafficPlugin {
    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final Style style;
    private boolean visible;

    /**
     * Adds no traffic source or layers to the style, unlike the real plugin.
     */
    public TrafficPlugin(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap, @NonNull Style style) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        this.style = style;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
