// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.style.layers.SymbolLayer: keeps
// its source id and the properties set on it; nothing is drawn.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SymbolLayer extends Layer {
    private final String sourceId;

    public SymbolLayer(@NonNull String layerId, @NonNull String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    public SymbolLayer withProperties(@NonNull PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /** The icon-image property, or null when it was never set. */
    @Nullable
    public PropertyValue<String> getIconImage() {
        return property("icon-image");
    }

    @Nullable
    public PropertyValue<Boolean> getIconAllowOverlap() {
        return property("icon-allow-overlap");
    }

    @Nullable
    public PropertyValue<Boolean> getIconIgnorePlacement() {
        return property("icon-ignore-placement");
    }
}
