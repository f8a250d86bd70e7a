// Stand-in for the Mapbox Navigation SDK 0.42 (not served).
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;
import android.content.Intent;

/** Opens the navigation screen with the route handed over as JSON. */
public final class NavigationLauncher {
    static final String EXTRA_ROUTE = "directions_route";

    private NavigationLauncher() {
    }

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        Intent intent = new Intent(activity, MapboxNavigationActivity.class);
        intent.putExtra(EXTRA_ROUTE, options.directionsRoute().toJson());
        activity.startActivity(intent);
    }
}
