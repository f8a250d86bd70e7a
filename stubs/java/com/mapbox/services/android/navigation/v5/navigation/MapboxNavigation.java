// Stand-in for the Mapbox Navigation SDK 0.42 (not served). Only a type here: the app passes null for it.
package com.mapbox.services.android.navigation.v5.navigation;

public class MapboxNavigation {
}
