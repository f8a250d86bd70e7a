// Stand-in for the Mapbox Navigation SDK 0.42 (not served). The SDK's turn-by-turn screen is not rebuilt: this plain screen shows the route it was given.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import java.util.Locale;

public class MapboxNavigationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DirectionsRoute route = DirectionsRoute.fromJson(getIntent().getStringExtra(NavigationLauncher.EXTRA_ROUTE));
        TextView summary = new TextView(this);
        summary.setPadding(32, 32, 32, 32);
        summary.setText(String.format(Locale.US, "Navigation\nDistance: %.1f km\nDuration: %d min",
                route.distance() / 1000, Math.round(route.duration() / 60)));
        setContentView(summary);
    }
}
