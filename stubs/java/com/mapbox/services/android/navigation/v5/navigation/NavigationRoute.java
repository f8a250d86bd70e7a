// Stand-in for the Mapbox Navigation SDK 0.42 (not served).
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;

import retrofit2.Callback;

/**
 * Asks for a route through mapbox-sdk-services' MapboxDirections, at the web API's address given by
 * the system property mapbox.api.url (the real API's by default).
 */
public final class NavigationRoute {
    private final MapboxDirections directions;

    private NavigationRoute(MapboxDirections directions) {
        this.directions = directions;
    }

    /**
     * Ignores context, while the SDK derives the request's language and voice units from the
     * device locale.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public void getRoute(Callback<DirectionsResponse> callback) {
        directions.enqueueCall(callback);
    }

    public static final class Builder {
        /**
         * Steps, voice and banner instructions are never requested here, though the SDK's builder
         * asks for them.
         */
        private final MapboxDirections.Builder directions = MapboxDirections.builder()
                .baseUrl(System.getProperty("mapbox.api.url", "https://api.mapbox.com/"))
                .user("mapbox")
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
                .overview(DirectionsCriteria.OVERVIEW_FULL);

        public Builder accessToken(String accessToken) {
            directions.accessToken(accessToken);
            return this;
        }

        public Builder origin(Point origin) {
            directions.origin(origin);
            return this;
        }

        public Builder destination(Point destination) {
            directions.destination(destination);
            return this;
        }

        public Builder profile(String profile) {
            directions.profile(profile);
            return this;
        }

        public NavigationRoute build() {
            return new NavigationRoute(directions.build());
        }
    }
}
