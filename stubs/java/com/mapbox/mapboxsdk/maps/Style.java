// Stand-in for the Mapbox Maps SDK 9 class com.mapbox.mapboxsdk.maps.Style: a loaded style is
// just its URI plus the images, sources and layers added to it, each kept by id.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.LinkedHashMap;
import java.util.Map;

public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }

    private final String uri;
    private final Map<String, Bitmap> images = new LinkedHashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    public void addImage(@NonNull String id, Bitmap image) {
        images.put(id, image);
    }

    @Nullable
    public Bitmap getImage(@NonNull String id) {
        return images.get(id);
    }

    public void addSource(@NonNull Source source) {
        // A second source with the same id silently replaces the first here, whereas the SDK
        // throws CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    @Nullable
    public Source getSource(@NonNull String id) {
        return sources.get(id);
    }

    public void addLayer(@NonNull Layer layer) {
        // A repeated layer id overwrites the earlier layer here, whereas the SDK throws
        // CannotAddLayerException.
        layers.put(layer.getId(), layer);
    }

    @Nullable
    public Layer getLayer(@NonNull String id) {
        return layers.get(id);
    }
}
