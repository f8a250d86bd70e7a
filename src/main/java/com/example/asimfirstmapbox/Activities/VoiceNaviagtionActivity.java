/*
 * Lets the user pick a destination by typing or speaking, geocodes it, draws a route on a Mapbox
 * map from the device's last known location, and starts turn-by-turn navigation from the start
 * button. It can also open with a route in its intent extras: in "near" mode the origin is the
 * current fix, and in any other mode both ends come from the extras. onCreate reads the extras and
 * wires the buttons, while onMapReady loads the style, sets up the location component and then
 * draws any route the extras describe. Typed and spoken searches both end in drawRouteOnMap, which
 * requests a driving route, while the extras path goes through getNearRoute. routeMapBox,
 * locationComponent, currentRoute and navigationMapRoute are shared by these paths and their async
 * callbacks, and no drawing happens until the map and its style exist.
 */
package com.example.asimfirstmapbox.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.Utills.AdUtils;
import com.example.asimfirstmapbox.Utills.GPSUtils;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map-ready callback, location-permission listener and camera-tracking listener;
 * the tracking callbacks do nothing.
 */
public class VoiceNaviagtionActivity extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener, OnCameraTrackingChangedListener {
    /**
     * Set in onMapReady and null before it, so each drawing method checks it together with its
     * style.
     */
    private MapboxMap routeMapBox;
    private MapView routeMapView;
    /**
     * The route that start_iv hands to the navigation UI; null until a directions response
     * arrives, and getRouteCar clears it before each new request.
     */
    private DirectionsRoute currentRoute;
    /**
     * Built on the first successful route and then reused, so later routes go through removeRoute
     * on the same layer.
     */
    private NavigationMapRoute navigationMapRoute;
    private TextView source_tv;
    private LinearLayout cuLoc;
    private EditText ed_des;
    private LinearLayout mic_iv, start_iv;
    private ImageView searchIv;
    /**
     * Shared dialog shown in onMapReady while an extras route is drawn; the search paths use their
     * own local dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until location permission is granted and a style has loaded; the origin of every search
     * route is read from its last known location.
     */
    private LocationComponent locationComponent;
    private Point originPoint;
    private LatLng destinationLatlng;
    private Point destinationPoint;
    private PermissionsManager permissionsManager;
    private Bundle b;
    /**
     * String copies of a route's two ends, written whenever a location fix is used as the origin.
     */
    private String destLat,
            destLng, startLat, startLng, srcNAme, destPlcename;
    /**
     * The near pair holds the destination for "near" mode; the cu and des pairs hold both ends for
     * the other extras mode.
     */
    private double nearlat, nearlong,
            culat, culng, deslat, deslng;
    /**
     * Display text from reverse geocoding the first fix; trackDesName holds the geocoded or passed
     * destination text.
     */
    private String trackName;
    private String trackDesName;
    /**
     * Mode from the "activty" extra; it picks the branch in onMapReady. The default stays only
     * when there are no extras, and then onMapReady draws nothing.
     */
    private String checkActivty = "sjv";
    GPSUtils gpsUtils;
    /**
     * Request code given to the recognizer and matched in onActivityResult.
     */
    int REQ_CODE_SPEECH_INPUT_DEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox is given the token before setContentView inflates the MapView, which needs an
        // initialised Mapbox instance.
        Mapbox.getInstance(getApplicationContext(), getResources().getString(R.string.mapbox_access_token));
        Mapbox.setAccessToken(getResources().getString(R.string.mapbox_access_token));
        setContentView(R.layout.voice_activity);
        getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        gpsUtils = new GPSUtils(this);
        routeMapView = findViewById(R.id.mapView);
        // The MapView takes the saved state before getMapAsync; onMapReady runs later, once the
        // map exists.
        routeMapView.onCreate(savedInstanceState);
        routeMapView.getMapAsync(this);

        FrameLayout fbly = findViewById(R.id.fbly);
        AdUtils adUtils = new AdUtils(this);
        // Posting delays the banner until the frame is attached to its window.
        fbly.post(() ->
                adUtils.loadBanner(fbly));

        source_tv = findViewById(R.id.serch_bar);
        cuLoc = findViewById(R.id.cuLoc);
        ed_des = findViewById(R.id.serch_bar_dest);
        mic_iv = findViewById(R.id.mic_iv);
        start_iv = findViewById(R.id.start_iv);
        searchIv = findViewById(R.id.searchIv);

        // The extras choose a start mode here; onMapReady reads them again, because that is where
        // the route can be drawn.
        b = getIntent().getExtras();
        if (b != null) {
            checkActivty = b.getString("activty");
            if (checkActivty.equals("near")) {
                nearlong = b.getDouble("destLongitude");
                nearlat = b.getDouble("destLatitude");
                destPlcename = b.getString("name");
            } else if (checkActivty.equals("saved")) {
                culat = b.getDouble("culat");
                culng = b.getDouble("culng");
                deslat = b.getDouble("deslat");
                deslng = b.getDouble("deslng");
                destPlcename = b.getString("desName");
                srcNAme = b.getString("srcName");
            }
        }
        // The buttons work from now on, but a search can draw only after onMapReady has set
        // routeMapBox and its style has loaded.
        AllclickListner();
    }

    /**
     * Hands currentRoute to the Mapbox navigation UI. The null check repeats the one in start_iv's
     * listener, so a response from getRouteCar or getNearRoute must have arrived first.
     */
    private void startNavigation() {
        if (currentRoute != null) {
            NavigationLauncher.startNavigation(this, NavigationLauncherOptions.builder().directionsRoute(currentRoute).build());


        } else {
            Toast.makeText(getApplicationContext(), R.string.selectDestFirst, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the destination request is handled, and a cancelled recognizer does not return
        // RESULT_OK, so it is ignored.
        if (requestCode == REQ_CODE_SPEECH_INPUT_DEST && resultCode == RESULT_OK) {
            try {
                ArrayList<String> result = data
                        .getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);

                if (result != null) {
                    // The recognizer lists its candidates best first, so only the first is
                    // geocoded.
                    getdestLocationAddress(this, result.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Geocodes off the main thread and uses the first of up to five matches; what it finds is
     * shown back on the main thread. An empty list throws at get(0) and is caught with the "enter"
     * toast. The route is drawn only when a last known location exists (none without permission);
     * otherwise the user is asked to wait.
     */
    private void getdestLocationAddress(Context ctx, String strAddress) {
        Geocoder coder = new Geocoder(ctx);

        // The lookup may go over the network, so it must not hold up the main thread.
        new Thread(() -> {
            List<Address> address;
            try {
                address = coder.getFromLocationName(strAddress, 5);
                if (address != null) {
                    Address location = address.get(0);
                    // The display text joins the first address line and the sub-admin area on two
                    // lines.
                    String s = location.getAddressLine(0) + "\n" + location.getSubAdminArea();

                    // Views, toasts and the location component are touched only on the main
                    // thread, hence runOnUiThread.
                    runOnUiThread(() -> {
                        ed_des.setText(s);

                        LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
                        if (locationComponent != null && locationComponent.getLastKnownLocation() != null) {
                            originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                            destinationPoint = Point.fromLngLat(p.getLongitude(), p.getLatitude());
                            drawRouteOnMap(originPoint, destinationPoint);
                        } else {
                            Toast.makeText(this, "Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts need the main thread, so the failure report is posted there.
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.enter), Toast.LENGTH_SHORT).show());
            }
        }).start();

    }

    /**
     * Wires the three buttons: search geocodes the typed text, start launches navigation, and the
     * mic opens speech input. Both kinds of search finish in drawRouteOnMap.
     */
    private void AllclickListner() {

        searchIv.setOnClickListener(v -> {
            // An empty field is refused before any dialog or geocoder work starts.
            if (ed_des.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.desLoc), Toast.LENGTH_SHORT).show();
            } else {
                getLatLngFromString(this, ed_des.getText().toString());

            }
        });

        start_iv.setOnClickListener(v -> {
            if (currentRoute != null) {
                startNavigation();
            } else {
                Toast.makeText(getApplicationContext(), R.string.selectDestFirst, Toast.LENGTH_SHORT).show();
            }
        });


        mic_iv.setOnClickListener(v -> promptSpeechInput(REQ_CODE_SPEECH_INPUT_DEST));
    }

    /**
     * Showing the speech input dialog
     */
    private void promptSpeechInput(int code) {
        try {

            // Asks for free-form speech in the device locale, with the prompt text shown by the
            // recognizer.
            Intent intent = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.speech_dest));
            try {
                // The words come back through onActivityResult under this request code.
                startActivityForResult(intent, code);
            } catch (ActivityNotFoundException a) {
                // A device with no speech recognizer has no activity for this intent, which lands
                // here.
                Toast.makeText(this,
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until both the map and its style have loaded. Earlier markers are cleared first.
     */
    private void drawRouteOnMap(Point originPoint, Point destinationPoint) {

        if (routeMapBox != null && routeMapBox.getStyle() != null) {
            // Removes the annotations of an earlier search so only the new origin and destination
            // markers remain.
            routeMapBox.clear();
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.mapbox_marker_icon_default);
            Icon icon1 = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.mapbox_marker_icon_default);

            routeMapBox.addMarker(new MarkerOptions().icon(icon).position(new LatLng(originPoint.latitude(), originPoint.longitude()))
                    .title("Origin")
                    .snippet(""));
            routeMapBox.addMarker(new MarkerOptions()
                    .icon(icon1).position(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                    .title("Destination")
                    .snippet(""));

            // The bounds span both ends: an origin at (10, 20) and a destination at (12, 18) give
            // latitudes 10 to 12 and longitudes 18 to 20, which the camera fits with 200 px
            // padding over 2000 ms.
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(new LatLng(originPoint.latitude(), originPoint.longitude()))
                    .include(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                    .build();


            routeMapBox.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200), 2000);


            // The route request is async, so the markers and camera move first and the line
            // appears when the response arrives.
            getRouteCar(originPoint, destinationPoint);
            // Start is enabled at once, but its listener still refuses until getRouteCar has set
            // currentRoute.
            start_iv.setEnabled(true);
            start_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for the saved-route path. It differs from drawRouteOnMap in its pin icons, its 150 px
     * padding, its route request via getNearRoute, in not clearing the map first, and in leaving
     * start_iv's visibility unchanged.
     */
    private void SavedrawRouteOnMap(Point originPoint, Point destinationPoint) {

        if (routeMapBox != null && routeMapBox.getStyle() != null) {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.pin);
            Icon icon1 = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.pin);

            routeMapBox.addMarker(new MarkerOptions().icon(icon).position(new LatLng(originPoint.latitude(), originPoint.longitude()))
                    .title("Origin")
                    .snippet(""));
            routeMapBox.addMarker(new MarkerOptions()
                    .icon(icon1).position(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                    .title("Destination")
                    .snippet(""));

            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(new LatLng(originPoint.latitude(), originPoint.longitude()))
                    .include(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                    .build();


            routeMapBox.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150), 2000);
            getNearRoute(originPoint, destinationPoint);
            // start_iv's listener still checks currentRoute, which getNearRoute sets only when
            // routes come back.
            start_iv.setEnabled(true);

        }
    }

    /**
     * Geocodes the typed destination on an AsyncTask and, when a fix exists, draws the route to
     * it. A local dialog covers the lookup.
     */
    private void getLatLngFromString(Context ctx, String strAddress) {
        ProgressDialog dialog = new ProgressDialog(this);

        new AsyncTask<Void, Void, LatLng>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // No dialog is shown for a finishing activity, which has no live window to attach
                // it to.
                if (!isFinishing()) {
                    dialog.setMessage("Getting Address, please wait!");
                    dialog.show();
                }

            }


            @Override
            protected LatLng doInBackground(Void... voids) {
                Geocoder coder = new Geocoder(ctx);
                List<Address> address;
                LatLng llt = null;
                try {
                    // Only the first of up to five matches is used. An empty list throws at
                    // get(0), is caught below and leaves llt null.
                    address = coder.getFromLocationName(strAddress, 5);
                    if (address == null) {
                        return null;
                    }
                    Address location = address.get(0);
                    String s = location.getAddressLine(0) + "\n" + location.getSubAdminArea();
                    // Keeps the matched address text as the destination name.
                    trackDesName = s;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // With no view in focus there is no keyboard to hide; the token is then null.
                    imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), 0);

                    llt = new LatLng(location.getLatitude(), location.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null means no match or a failure, which onPostExecute reports with the "enter"
                // toast.
                return llt;
            }

            @Override
            protected void onPostExecute(LatLng llt) {
                super.onPostExecute(llt);

                // The dialog is dismissed before any branch so that no outcome leaves it up.
                dialog.dismiss();
                destinationLatlng = llt;
                // With no location component, as before permission is granted, this also falls
                // through to the "enter" toast, even when a match was found.
                if (destinationLatlng != null && locationComponent != null) {

                    destinationPoint = Point.fromLngLat(destinationLatlng.getLongitude(), destinationLatlng.getLatitude());
                    if (locationComponent.getLastKnownLocation() != null) {
                        originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                        startLat = String.valueOf(locationComponent.getLastKnownLocation().getLatitude());
                        startLng = String.valueOf(locationComponent.getLastKnownLocation().getLongitude());
                        destLat = String.valueOf(destinationLatlng.getLatitude());
                        destLng = String.valueOf(destinationLatlng.getLongitude());
                        drawRouteOnMap(originPoint, destinationPoint);
                    } else {
                        Toast.makeText(VoiceNaviagtionActivity.this, "Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VoiceNaviagtionActivity.this, getString(R.string.enter), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Reverse-geocodes one coordinate pair on an AsyncTask and shows the address in source_tv.
     */
    private void getCurrentAddress(double latitude, double longitude) {
        ProgressDialog dialog = new ProgressDialog(this);
        // A one-element array gives the inner class a slot it can write; it stays empty when
        // nothing is found.
        String[] add = {""};
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (!isFinishing()) {
                    dialog.setMessage("Getting Address, please wait!");
                    dialog.show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                Geocoder geocoder = new Geocoder(VoiceNaviagtionActivity.this, Locale.getDefault());
                try {
                    // One match is enough for a single display line.
                    List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (null != listAddresses && listAddresses.size() > 0) {
                        Address address = listAddresses.get(0);
                        add[0] = address.getAddressLine(0);
                        add[0] += "\n" + address.getSubAdminArea();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return add[0];
            }

            @Override
            protected void onPostExecute(String address) {
                super.onPostExecute(address);

                // Dismissed only if it is showing, because onPreExecute skips it for a finishing
                // activity.
                if (!isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An empty result, from no match or an IOException, leaves the field and trackName
                // unchanged.
                if (!address.equals("")) {
                    source_tv.setText(address);
                    trackName = address;

                }
            }
        }.execute();


    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored before the style loads, so the drawing methods still wait for getStyle to be
        // non-null.
        this.routeMapBox = mapboxMap;

        // The callback runs only after the style has loaded, which both the location component and
        // the route layers need.
        mapboxMap.setStyle("mapbox://styles/mapbox/" + "streets-v11", style -> {
            enableLocationComponent(style);
            // The extras are read again here because only now can the route be drawn.
            b = getIntent().getExtras();
            if (b != null) {

                // This dialog cannot be cancelled, and it is dismissed in getNearRoute on the branch
                // where navigationMapRoute was still null or on failure, or below when "near" has
                // no fix.
                if (!isFinishing()) {
                    progressDialog.setMessage("Drawing Route, please wait!");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                // "near" takes the origin from the device's last known fix, so no route is
                // requested without one (or without location permission); every other mode takes
                // both ends from the extras.
                if (checkActivty.equals("near")) {
                    nearlong = b.getDouble("destLongitude");
                    nearlat = b.getDouble("destLatitude");
                    ed_des.setText(destPlcename);
                    trackDesName = destPlcename;
                    if (locationComponent != null && locationComponent.getLastKnownLocation() != null) {
                        originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                        destinationPoint = Point.fromLngLat(nearlong, nearlat);
                        startLat = String.valueOf(locationComponent.getLastKnownLocation().getLatitude());
                        startLng = String.valueOf(locationComponent.getLastKnownLocation().getLongitude());
                        destLat = String.valueOf(nearlat);
                        destLng = String.valueOf(nearlong);

                        getNearRoute(originPoint, destinationPoint);
                    } else {
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        Toast.makeText(VoiceNaviagtionActivity.this, "Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    // Both ends come from the extras, so this mode needs no fix; a missing key
                    // reads as 0.
                    culat = b.getDouble("culat");
                    culng = b.getDouble("culng");
                    deslat = b.getDouble("deslat");
                    deslng = b.getDouble("deslng");
                    destPlcename = b.getString("desName");
                    srcNAme = b.getString("srcName");
                    ed_des.setText(destPlcename);
                    source_tv.setText(srcNAme);
                    // Point takes longitude first: culat 24.8 and culng 67.0 give
                    // Point.fromLngLat(67.0, 24.8).
                    originPoint = Point.fromLngLat(culng, culat);
                    destinationPoint = Point.fromLngLat(deslng, deslat);

                    SavedrawRouteOnMap(originPoint, destinationPoint);

                }
            }
        });
    }

    /**
     * Requests a driving route. currentRoute is cleared first, a response with no body or no
     * routes is told as a failure, and the first route becomes currentRoute.
     */
    private void getRouteCar(Point originPoint, Point destinationPoint) {
        // Cleared first so that start_iv refuses to launch a stale route while this request is
        // pending.
        currentRoute = null;

        NavigationRoute.builder(getApplicationContext())
                .accessToken(Mapbox.getAccessToken())
                .origin(originPoint)
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .destination(destinationPoint)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        // A missing body and an empty route list both go to onFailure, so one
                        // toast covers every failure.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("No route"));
                            return;
                        } else if (response.body().routes().size() < 1) {
                            onFailure(call, new Throwable("No route"));
                            return;
                        }
                        // The first route is taken, and any alternatives are ignored.
                        currentRoute = response.body().routes().get(0);

                        // One NavigationMapRoute is reused: the old line is removed before the new
                        // one is added.
                        if (navigationMapRoute != null) {
                            navigationMapRoute.removeRoute();
                        } else {
                            // Built lazily here in the response callback, which Retrofit runs on
                            // the main thread on Android.
                            navigationMapRoute = new NavigationMapRoute(null, routeMapView, routeMapBox, R.style.NavigationMapRoute);
                        }

                        navigationMapRoute.addRoute(currentRoute);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        Toast.makeText(VoiceNaviagtionActivity.this, R.string.no_route, Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Requests a route between origin and destination and draws it on the map.
     */

    private void getNearRoute(Point originPoint, Point destinationPoint) {


        // No profile is set here, so the builder's default applies, unlike the driving profile in
        // getRouteCar.
        NavigationRoute.builder(this)
                .accessToken(Mapbox.getAccessToken())
                .origin(originPoint)
                .destination(destinationPoint)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("No route"));
                            return;
                        } else if (response.body().routes().size() < 1) {
                            onFailure(call, new Throwable("No route"));
                            return;
                        }

                        List<DirectionsRoute> route = response.body().routes();
                        // Each pass overwrites currentRoute, so it ends as the last route: with
                        // three routes it is routes.get(2).
                        for (int i = 0; i < route.size(); i++) {
                            currentRoute = response.body().routes().get(i);

                        }

                        if (navigationMapRoute != null) {
                            navigationMapRoute.removeRoute();
                        } else {
                            // The layer is built inside getStyle so that it waits for a loaded
                            // style before the route is added.
                            routeMapBox.getStyle(style -> {
                                navigationMapRoute = new NavigationMapRoute(null, routeMapView, routeMapBox, R.style.NavigationMapRoute);
                                navigationMapRoute.addRoute(currentRoute);

                            });


                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        Toast.makeText(VoiceNaviagtionActivity.this, R.string.no_route, Toast.LENGTH_SHORT).show();
                    }
                });


    }

    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(Style style) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            locationComponent = routeMapBox.getLocationComponent();
            // Activation needs the loaded style, which is why this runs inside the setStyle
            // callback.
            locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, style).build());
            // The component is then activated but left disabled if neither fine nor coarse
            // location is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
            // Follows the GPS fix with north kept at the top of the screen.
            locationComponent.setCameraMode(CameraMode.TRACKING_GPS_NORTH);
            locationComponent.setRenderMode(RenderMode.NORMAL);
            // Recentres on the user at zoom 16. Tapping before any fix exists does nothing.
            cuLoc.setOnClickListener(view -> {
                if (locationComponent.getLastKnownLocation() != null) {
                    locationComponent.setCameraMode(CameraMode.TRACKING);
                    locationComponent.zoomWhileTracking(16);
                }
            });

            // The origin and the "Your location" field are seeded from the last fix when one is
            // already available.
            if (locationComponent.getLastKnownLocation() != null) {
                originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                getCurrentAddress(locationComponent.getLastKnownLocation().getLatitude(), locationComponent.getLastKnownLocation().getLongitude());
            }
        } else {
            // Kept in a field so that onRequestPermissionsResult can pass the system's answer on
            // to it.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissionsManager is set only when enableLocationComponent requested permissions, so it
        // is null in an instance recreated while the request was open.
        if (permissionsManager != null) permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera-tracking events are not acted on.
     */
    @Override
    public void onCameraTrackingDismissed() {
    }

    @Override
    public void onCameraTrackingChanged(int currentMode) {
    }

    /**
     * No explanation is shown before the permission dialog.
     */
    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // On a grant the location setup runs again once a style is available, but a route from the
        // extras is not requested again here. On a denial locationComponent stays null, so
        // searches end in the toasts.
        if (granted) {
            routeMapBox.getStyle(this::enableLocationComponent);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The MapView is given each activity lifecycle call, as the Mapbox map view needs, to
        // start, pause and release its rendering.
        routeMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        routeMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        routeMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        routeMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        routeMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        routeMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        routeMapView.onLowMemory();
    }
}
