// Stand-in for the Mapbox Maps SDK 9 entry point com.mapbox.mapboxsdk.Mapbox: it only keeps
// the application context and the access token; there is no native library to load.
package com.mapbox.mapboxsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Mapbox {
    private static Mapbox instance;
    private static String accessToken;

    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    /** Returns the one Mapbox object and keeps the token passed in. */
    @NonNull
    public static synchronized Mapbox getInstance(@NonNull Context context, @Nullable String token) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new Mapbox(app);
        }
        accessToken = token;
        return instance;
    }

    public static synchronized void setAccessToken(@Nullable String token) {
        accessToken = token;
    }

    @Nullable
    public static synchronized String getAccessToken() {
        return accessToken;
    }
}
