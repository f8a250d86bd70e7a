// Stand-in for the Mapbox Maps SDK 9 class
// com.mapbox.mapboxsdk.location.LocationComponentActivationOptions: keeps the context and style.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {
    private final Context context;
    private final Style style;

    private LocationComponentActivationOptions(Context context, Style style) {
        this.context = context;
        this.style = style;
    }

    @NonNull
    public static Builder builder(@NonNull Context context, @NonNull Style style) {
        return new Builder(context, style);
    }

    @NonNull
    public Context context() {
        return context;
    }

    @NonNull
    public Style style() {
        return style;
    }

    public static final class Builder {
        private final Context context;
        private final Style style;

        Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        @NonNull
        public LocationComponentActivationOptions build() {
            // Builds from whatever was passed, null included, unlike the SDK's build(), which
            // rejects a null context or style.
            return new LocationComponentActivationOptions(context, style);
        }
    }
}
