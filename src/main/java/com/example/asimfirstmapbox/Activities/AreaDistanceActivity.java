/*
 * Lets the user measure a path or a closed shape on a Mapbox map and save its length. Each map tap
 * adds a point and a marker. From the second tap on, a red segment joins the new point to the one
 * before it, Turf measures that segment, and running totals in kilometres, metres and centimetres
 * are updated and shown. Tapping the first marker closes the ring with a last segment and a filled
 * polygon, and map taps are then ignored until back undoes the close. Back walks the shared lists
 * of points, markers, segments and per-step totals, which have to stay in step, and save writes a
 * title and the three shown totals through DatabaseHelper.
 */
package com.example.asimfirstmapbox.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.Utills.AdUtils;
import com.example.asimfirstmapbox.Utills.LocationListeningCallback;
import com.example.asimfirstmapbox.Utills.Utility;
import com.example.asimfirstmapbox.database.DatabaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.turf.TurfMeasurement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity to measure area/distance on map
 */
public class AreaDistanceActivity extends AppCompatActivity implements OnMapReadyCallback, MapboxMap.OnMapClickListener, MapboxMap.OnMarkerClickListener {
    /**
     * Each tap adds a point, a marker and a red segment from the previous point. Totals are kept
     * in kilometres, metres and centimetres.
     */
    MapboxMap mMap;
    MapView mapView;
    ImageView btnCurrentLocation;
    LinearLayout btnBack, btnSave;
    FloatingActionButton btnClear;

    Utility utility;
    Handler handler;
    LocationListeningCallback callback;
    /**
     * myFirstMarker is the marker whose tap closes the shape. myMarker holds the marker of a later
     * tap, and back reuses it while undoing.
     */
    Marker myMarker,myFirstMarker;
    /**
     * Markers in tap order; back removes them from the end of this list.
     */
    List<Marker> markerArrayList = new ArrayList<>();
    /**
     * True until a point is placed, so the next tap creates the closing marker. Back sets it again
     * once every point is gone.
     */
    boolean isFirst=true;
    TextView txtDistanceKm,txtDistanceMeters,txtDistanceCm;
    /**
     * Points in tap order. Segments join each point to the one before it, and the closing side and
     * polygon are built from the whole list.
     */
    ArrayList<LatLng>latLngArrayList = new ArrayList<>();
    Polygon polygon;
    /**
     * True while the ring is closed. Map taps are ignored and the first marker can't close the
     * ring again until back clears this flag.
     */
    boolean isPolygon=false;
    Polyline polyline;
    /**
     * Segments in drawing order, with the closing side last, so back always removes the newest
     * one.
     */
    ArrayList<Polyline> polylineArrayList= new ArrayList<>();


    /**
     * Running totals, one entry per drawn segment and in the same order in each unit. For example,
     * sides of 0.3 km and 0.2 km give [0.3, 0.5] here. Back pops an entry and shows the one before
     * it.
     */
    List<Double> distanceKilometersArrayList = new ArrayList<>();
    List<Double> distanceCentimeterArrayList = new ArrayList<>();
    List<Double> distanceMetersArrayList = new ArrayList<>();
    double sumKilometers=0, sumCentimeters=0, sumMeters=0;
    /**
     * Length of the newest segment in each unit. The dis2 values are added only when they are
     * above zero.
     */
    double disKilometer=0,dis2Kilometer=0,disCentimeter=0,dis2Centimeter=0,disMeter=0,dis2Meter=0;

    DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mapbox instance is set up with the access token before setContentView, because the
        // layout inflates the MapView and that needs an initialised Mapbox.
        Mapbox.getInstance(this, getResources().getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_area_distance);
        FrameLayout frameLayout = findViewById(R.id.fbly);

        AdUtils adUtils = new AdUtils(this);
        // Posted, so the banner is loaded only after the current layout pass has run for the
        // frame.
        frameLayout.post(() -> adUtils.loadBanner(frameLayout));

        utility = new Utility(this);
        handler = new Handler(getMainLooper());
        callback = new LocationListeningCallback(this);


        mapView = findViewById(R.id.mapView_measure);
        // MapView needs each activity lifecycle call passed on to it, starting here and continuing
        // in the overrides below.
        mapView.onCreate(savedInstanceState);

        btnBack = findViewById(R.id.btn_back);
        btnClear = findViewById(R.id.btn_clear);
        btnCurrentLocation = findViewById(R.id.current_location_m);
        btnSave = findViewById(R.id.btn_save);
        txtDistanceCm = findViewById(R.id.line_length_cm);
        txtDistanceKm = findViewById(R.id.line_length_km);
        txtDistanceMeters = findViewById(R.id.line_length_ft);
        mapView.getMapAsync(this);

        helper = new DatabaseHelper(this);

        btnSave.setOnClickListener(view -> {
            // Opens the dialog only when the metres label shows a distance other than "0 m";
            // otherwise the user is told to measure first.
            if (txtDistanceMeters.getText().length()>0 && !txtDistanceMeters.getText().equals("0 m")){
                showDialog();
            }else {
                Toast.makeText(AreaDistanceActivity.this, "First calculate distance!", Toast.LENGTH_SHORT).show();
            }
        });
        btnClear.setOnClickListener(view -> {
            // Starts a new measure: with no point left, back makes its full reset. Before the map
            // is ready there is nothing on it to clear.
            if (mMap != null) mMap.clear();
            latLngArrayList.clear();
            btnBack.performClick();
        });
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        mMap = mapboxMap;
        // Map and marker taps are handled here from this point on, but onMapClick waits for the
        // style before it adds anything.
        mapboxMap.addOnMapClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mapboxMap.setStyle(Style.MAPBOX_STREETS,
                style -> {
                   utility.enableLocationComponent(style, mapboxMap);
                    callback.initializeLocationEngine();
                    mMap.getUiSettings().setCompassEnabled(false);

                    // Back is wired only after the style has loaded. Until then, a back tap, or
                    // the click that clear sends to back, does nothing.
                    initBackButton();


                });
    }

    private void initBackButton() {
        btnBack.setOnClickListener(view -> {

            // Right after the ring was closed, back undoes only the closing: its segment, the
            // filled ring and (below) its total. Otherwise it undoes the last tapped point.
            if (isPolygon){
                isPolygon=false;

                for (Polyline polyline : polylineArrayList) {

                    // Matches the newest segment. The break right after the removal stops the loop
                    // from going on over the list it just changed.
                    if (polylineArrayList.get(polylineArrayList.size()-1).equals(polyline)) {
                        polyline.remove();
                        polylineArrayList.remove(polyline);
                        break;
                    }
                }
                // Only the polygon is removed here. The points and markers stay, so new taps can
                // continue from the last point.
                polygon.remove();
            } else {

                for (Polyline polyline : polylineArrayList) {

                    if (polylineArrayList.get(polylineArrayList.size()-1).equals(polyline)) {
                        polyline.remove();
                        polylineArrayList.remove(polyline);
                        break;
                    }
                }
                // Drops the newest point. An empty list is left unchanged.
                if (latLngArrayList.size()!=0)
                    latLngArrayList.remove(latLngArrayList.size()-1);


                // Once no point is left, the measure is reset in full, so the next tap becomes the
                // first marker again.
                if (latLngArrayList.size()==0){
                    polylineArrayList.clear();
                    sumKilometers=0;
                    sumCentimeters=0;
                    sumMeters=0;
                    showDistance(0,0,0);
                    isFirst=true;
                    markerArrayList.clear();
                    distanceKilometersArrayList.clear();
                    distanceCentimeterArrayList.clear();
                    distanceMetersArrayList.clear();
                    polylineArrayList.clear();
                    latLngArrayList.clear();
                    myMarker = null;
                    dis2Kilometer = 0;
                    myFirstMarker =null;
                }
                // Removes the newest marker from the map and the list. The first marker stays on
                // the map until the map is cleared below.
                if (markerArrayList.size() > 0) {
                    myMarker = markerArrayList.get(markerArrayList.size() - 1);
                    if (markerArrayList.get(markerArrayList.size() - 1).equals(myMarker)) {

                        myMarker.remove();
                        markerArrayList.remove(myMarker);
                    }
                }
            }
            if (distanceKilometersArrayList!=null&&distanceCentimeterArrayList!=null&&distanceMetersArrayList!=null){
                try {
                    // Each call drops the newest stored total; the totals go back to the one before
                    // it, which is shown. For example, totals [1.0, 2.5, 3.1] show "2.5 km" and
                    // leave [1.0, 2.5]. With no total before it, get throws and the catch shows
                    // zero.
                    distanceKilometersArrayList.remove(distanceKilometersArrayList.size()-1);
                    // All three unit lists are popped together so that they stay the same length.
                    distanceCentimeterArrayList.remove(distanceCentimeterArrayList.size()-1);
                    distanceMetersArrayList.remove(distanceMetersArrayList.size()-1);
                    sumKilometers = distanceKilometersArrayList.get(distanceKilometersArrayList.size()-1);
                    sumCentimeters = distanceCentimeterArrayList.get(distanceCentimeterArrayList.size()-1);
                    sumMeters = distanceMetersArrayList.get(distanceMetersArrayList.size()-1);
                    showDistance(sumKilometers,sumMeters,sumCentimeters);
                }
                catch (Exception e){
                    e.printStackTrace();
                    sumKilometers=0;
                    sumMeters=0;
                    sumCentimeters=0;
                    showDistance(0,0,0);
                }
                // With no point left, the map is cleared, which also removes the first marker and
                // any leftover segments. The shared state is then reset as well.
                if (latLngArrayList.size()==0){
                    mMap.clear();
                    polylineArrayList.clear();
                    sumKilometers=0;
                    sumCentimeters=0;
                    sumMeters=0;
                    isFirst=true;
                    distanceKilometersArrayList.clear();
                    distanceCentimeterArrayList.clear();
                    distanceMetersArrayList.clear();
                    markerArrayList.clear();



                    showDistance(sumKilometers,sumMeters,sumCentimeters);


                    polylineArrayList.clear();
                    latLngArrayList.clear();
                    myMarker = null;
                    myFirstMarker =null;
                }


            }

        });

    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        if (!isPolygon){

            // Runs once the style has loaded, so a tap arriving before that is still recorded when
            // the style becomes ready.
            mMap.getStyle(style -> {
                latLngArrayList.add(point);
                if (btnBack.getVisibility()== View.GONE)
                    btnBack.setVisibility(View.VISIBLE);

                if (isFirst){
                    // Add the first marker
                    myFirstMarker = mMap.addMarker(new MarkerOptions()
                    .position(point));
                    isFirst=false;
                }else {
                    myMarker = mMap.addMarker(new MarkerOptions()
                            .position(point));
                }
                markerArrayList.add(myMarker);

                // A segment needs two points, so the first tap adds only a marker and leaves the
                // totals unchanged.
                if(latLngArrayList.size() > 1) {
                    // Draw a line between the points
                    polyline = mMap.addPolyline(new PolylineOptions()
                            .add(new LatLng(latLngArrayList.get(latLngArrayList.size() - 1).getLatitude(),
                                    latLngArrayList.get(latLngArrayList.size() - 1).getLongitude()),
                                    new LatLng(latLngArrayList.get(latLngArrayList.size() - 2).getLatitude(),
                                            latLngArrayList.get(latLngArrayList.size() - 2).getLongitude()))
                            .color(Color.RED)
                            .width(4));

                    // Point.fromLngLat takes longitude first, and Turf's distance returns
                    // kilometres by default. For example, with taps A, B and C, this measures C to
                    // B on the third tap.
                    disKilometer = TurfMeasurement.distance(Point.fromLngLat(latLngArrayList.get(latLngArrayList.size() - 1).getLongitude(),
                            latLngArrayList.get(latLngArrayList.size() - 1).getLatitude()), Point.fromLngLat(latLngArrayList.get(latLngArrayList.size() - 2).getLongitude(),
                            latLngArrayList.get(latLngArrayList.size() - 2).getLatitude()));
                    sumKilometers += disKilometer;
                    if (dis2Kilometer > 0) {
                        sumKilometers += dis2Kilometer;
                    }
                    // Each segment appends the new total, so the list holds the total after every
                    // segment. The values for taps A, B and C with 0.3 and 0.2 km sides are [0.3,
                    // 0.5] km, [300, 500] m and [30000, 50000] cm.
                    distanceKilometersArrayList.add(sumKilometers);
                    // 1 km is 100,000 cm, so a 0.3 km segment adds 30,000 cm.
                    disCentimeter = disKilometer * 100000;
                    sumCentimeters += disCentimeter;
                    if (dis2Centimeter > 0) {
                        sumCentimeters += dis2Centimeter;
                    }
                    distanceCentimeterArrayList.add(sumCentimeters);
                    // A 0.5 km segment adds 500 metres.
                    disMeter = disKilometer * 1000;
                    sumMeters += disMeter;
                    if (dis2Meter > 0) {
                        sumMeters += dis2Meter;
                    }
                    distanceMetersArrayList.add(sumMeters);

                    showDistance(sumKilometers,sumMeters,sumCentimeters);

                    // The segment is recorded last, which keeps it paired with the total just
                    // appended for the next back.
                    polylineArrayList.add(polyline);

                }
            });


        }

        // Returning false leaves the tap unconsumed, so any other map click listeners still
        // receive it.
        return false;
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // Tapping the first marker closes the shape: a segment joins the last point to the first,
        // and all points are filled as a polygon. A shape that is already closed stays as it is.
        if (marker.equals(myFirstMarker) && !isPolygon){

            // The polygon's vertices are all points in tap order. With a single point the ring has
            // one vertex and a zero-length closing side.
            PolygonOptions polygonOptions = new PolygonOptions();
            for(LatLng latLng : latLngArrayList) {
                polygonOptions.add(latLng);
            }

            isPolygon=true;
            // The closing side runs from the last point back to the first. It is recorded like any
            // other segment so that back removes it first.
            polyline = mMap.addPolyline(new PolylineOptions()
                    .add(new LatLng(latLngArrayList.get(latLngArrayList.size() - 1).getLatitude(),
                                    latLngArrayList.get(latLngArrayList.size() - 1).getLongitude()),
                            new LatLng(latLngArrayList.get(0).getLatitude(),
                                    latLngArrayList.get(0).getLongitude()))
                    .color(Color.RED)
                    .width(4));
            polylineArrayList.add(polyline);

            // Drawn with the fill colour from R.color.text_color. The field keeps it so that back
            // can remove it.
            polygon = mMap.addPolygon(polygonOptions
                    .fillColor(getResources().getColor(R.color.text_color)));



            disKilometer = TurfMeasurement.distance(Point.fromLngLat(latLngArrayList.get(0).getLongitude(),
                    latLngArrayList.get(0).getLatitude()), Point.fromLngLat(latLngArrayList.get(latLngArrayList.size() - 1).getLongitude(),
                    latLngArrayList.get(latLngArrayList.size() - 1).getLatitude()));
            // The closing side counts in the same units as a tapped side.
            sumKilometers += disKilometer;
            // The closing side appends its own total, one entry in each unit, so a back after
            // closing returns the display to the open path's total.
            distanceKilometersArrayList.add(sumKilometers);
            sumCentimeters += disKilometer * 100000;
            distanceCentimeterArrayList.add(sumCentimeters);
            sumMeters += disKilometer * 1000;
            distanceMetersArrayList.add(sumMeters);


            showDistance(sumKilometers,sumMeters,sumCentimeters);


        }
        // Returning false leaves the map's default marker handling in place after this method
        // runs.
        return false;
    }

    /**
     * Arguments are kilometres, metres, centimetres, in that order, so callers must pass metres
     * second. The "###.#" pattern gives at most one decimal and no grouping separator, so 1234.56
     * km shows as "1234.6 km" and 3.0 shows as "3 km".
     */
    private void showDistance(double sumKilometers, double sumMeters, double sumCentimeters) {
        txtDistanceKm.setText(String.format("%s km", new DecimalFormat("###.#").format(sumKilometers)));
        txtDistanceMeters.setText(String.format("%s m",
                new DecimalFormat("###.#").format(sumMeters)));
        txtDistanceCm.setText(String.format("%s cm",
                new DecimalFormat("###.#").format(sumCentimeters)));
    }
    public void showDialog() {
        Dialog dialog = new Dialog(this, R.style.save_dialog );
        dialog.setContentView(R.layout.save_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText editText = dialog.findViewById(R.id.titleEditText);

        Button button = dialog.findViewById(R.id.saveAreaDialogButton);
        button.setOnClickListener(view -> {

            // An empty title gets an error and focus. An empty distance label keeps the dialog
            // open with no message.
            if (TextUtils.isEmpty(editText.getText())||TextUtils.isEmpty(txtDistanceKm.getText())||
                    TextUtils.isEmpty(txtDistanceMeters.getText())||TextUtils.isEmpty(txtDistanceCm.getText())){
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.requestFocus();
                    editText.setError("Enter a title");
                }

            }else {
                // Stores the title and the three display strings with their unit suffixes, for
                // example "500 m". addArea's result chooses the toast, and the dialog closes
                // either way.
                if (helper.addArea(editText.getText().toString(),txtDistanceKm.getText().toString(),txtDistanceMeters.getText().toString(),txtDistanceCm.getText().toString())){
                    Toast.makeText(this, "Data added successfully", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }


        });


        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This override and the ones after it pass each activity lifecycle call on to the MapView
        // so it can manage its rendering and resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

}
