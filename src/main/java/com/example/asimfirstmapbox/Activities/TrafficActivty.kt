/*
 * Shows a Mapbox map with live traffic layers, a day/night style toggle, a place search and an ad
 * banner. onCreate sets up the map and the views. The map itself arrives later through onMapReady,
 * which stores mapboxMap for the click handlers to use. The search handler geocodes the typed text
 * on a worker thread, then returns to the main thread to fill the text field, fly the camera there
 * and drop one marker. The location puck is switched on only when location permission is held, and
 * each activity lifecycle call is passed on to the MapView.
 */
package com.example.asimfirstmapbox.Activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.asimfirstmapbox.R
import com.example.asimfirstmapbox.Utills.AdUtils
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.traffic.TrafficPlugin
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.showToast

/**
 * Acts as its own map-ready callback and as the permission listener, so both the map and
 * permission results come back into this instance.
 */
class TrafficActivty : AppCompatActivity(),OnMapReadyCallback,PermissionsListener{
 private var mapView: MapView? = null
    /**
     * Tracks which traffic style is showing, where false means day; it starts false because
     * onMapReady ends on the day style.
     */
    var night: Boolean? = false
    private var trafficPlugin: TrafficPlugin? = null
 /**
  * Stays null until onMapReady runs; until then the style toggle does nothing and a search result
  * cannot move the camera.
  */
 private var mapboxMap: MapboxMap? = null
    /*for search */
    private var search_rly: RelativeLayout? = null
    private var sun_ly: LinearLayout? = null
    private var satellite_editText: EditText? = null
    private var iv_dark: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mapbox must be set up with the access token before the layout holding the MapView is
        // inflated.
        Mapbox.getInstance(applicationContext, getString(R.string.mapbox_access_token))
        setContentView(R.layout.activity_traffic)
        val fbly=findViewById<FrameLayout>(R.id.fbly)
        val utils= AdUtils(this@TrafficActivty)
        // Posting defers the banner load to a later turn of the main thread, after onCreate has
        // returned.
        fbly.post { utils.loadBanner(fbly) }
        try {
            val mapView = findViewById<MapView>(R.id.map_view)
            this.mapView = mapView
            // The saved bundle goes to the MapView so it can restore its own state; getMapAsync
            // then calls onMapReady once the map is ready.
            mapView.onCreate(savedInstanceState)
            mapView.getMapAsync(this)
            // Runs only if the map setup above did not throw, since the catch skips it.
            inItViews()
        } catch (e: Exception) {
        }

    }

    private fun inItViews() {
        satellite_editText = findViewById<EditText>(R.id.satellite_editText)
        search_rly = findViewById<RelativeLayout>(R.id.search_rly)
        iv_dark = findViewById<ImageView>(R.id.iv_dark)
        sun_ly = findViewById<LinearLayout>(R.id.sun_ly)


        sun_ly!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if (mapboxMap !=null){
                    // Example: night is false after loading, so the first tap loads the night
                    // traffic style, shows the sun icon and sets night to true; the next tap
                    // reverses all three.
                    if (night!!) {
                        mapboxMap!!.setStyle("mapbox://styles/mapbox/traffic-day-v2")
                        iv_dark!!.setImageResource(R.drawable.ic_moon)
                        night=false
                    }
                    else {
                        mapboxMap!!.setStyle("mapbox://styles/mapbox/traffic-night-v2")
                        iv_dark!!.setImageResource(R.drawable.ic_sun)
                        night=true
                    }
                }
            }

        })

        search_rly!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View?) {
                // Only an empty field is refused; text made only of spaces still goes on to the
                // geocoder.
                if (satellite_editText!!.text.toString().length == 0) {
                    showToast(this@TrafficActivty, getString(R.string.desLoc))
                } else {
                    try {
                        val imm: InputMethodManager =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // If no view has focus there is no keyboard to hide, and the search runs.
                        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                        // The lookup takes the raw field text and runs asynchronously, so this
                        // click returns at once.
                        getCurntLocationAddress(
                            this@TrafficActivty,
                            satellite_editText!!.text.toString()
                        )
                    } catch (e: NullPointerException) {
                    }
                }
            }

        })

    }


    private fun getCurntLocationAddress(context: Context, strAddress: String) {
        // The Geocoder is built on the main thread but used only from the worker thread below.
        val coder = Geocoder(context)
        // The lookup may go over the network, so it runs off the main thread; what it finds is
        // shown back on the main thread.
        Thread {
            val address: List<Address>?
            try {
                // May throw an IOException
                address = coder.getFromLocationName(strAddress, 5)
                // Up to five matches are asked for, but only the first is used; a null result ends
                // the thread with no message to the user.
                if (address != null) {
                    // An empty result list throws here; the outer catch logs it, tells the user
                    // and nothing on the map changes.
                    val location = address.get(0)
                    // The shown text is the first address line over the sub-admin area, joined as
                    // two lines by the raw string and trimIndent.
                    val address1 = location.getAddressLine(0)
                    val address2 = location.getSubAdminArea()
                    val textAdress = """
                        $address1
                        $address2
                        """.trimIndent()
                    // Views and the map may only be touched on the main thread, so all the results
                    // are applied here.
                    runOnUiThread {
                        try {
                            // Replaces the typed query with the found address, so searching again
                            // sends that address text.
                            satellite_editText!!.setText(textAdress)
                            val latLng = LatLng(location.getLatitude(), location.getLongitude())
                            // Flies to the match over 4000 ms at zoom 14. If the map is not ready
                            // yet, mapboxMap!! throws and the catch logs it.
                            mapboxMap!!.animateCamera(
                                CameraUpdateFactory.newCameraPosition(
                                    CameraPosition.Builder()
                                        .target(latLng) // Sets the new camera position
                                        .zoom(14.0) // Sets the zoom
                                        .build()
                                ), 4000
                            )

                            //add marker

                            val icon =
                                IconFactory.getInstance(applicationContext)
                                    .fromResource(R.drawable.mapbox_marker_icon_default);


                            // Each search replaces the earlier marker.
                            mapboxMap!!.clear()
                            mapboxMap!!.addMarker(
                                MarkerOptions()
                                    .icon(icon)
                                    .position(latLng)
                            );
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Inside these lambdas this still refers to the activity, so the toast gets the
                // activity as its context.
                runOnUiThread { showToast(this, getString(R.string.enter)) }
            }
        }.start()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Stored first so the click handlers and the permission callback can reach the map.
        this.mapboxMap = mapboxMap
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
            object : Style.OnStyleLoaded {
                override fun onStyleLoaded(style: Style) {
                    enableLocationComponent(style,mapboxMap)
                    // The plugin needs the view, the map and a loaded style to add its traffic
                    // layers; setVisibility(true) shows them.
                    trafficPlugin = TrafficPlugin(mapView!!, mapboxMap, style)
                    trafficPlugin!!.setVisibility(true)
                    // Ends on the day traffic style, which matches night starting as false.
                    mapboxMap.setStyle("mapbox://styles/mapbox/traffic-day-v2")

                }
            })
    }
    /**
     * Does nothing when location permission is missing; no request is made here, so in that case
     * the puck stays hidden.
     */
    private fun enableLocationComponent(loadedMapStyle: Style, mapboxMap: MapboxMap?) {
        // Check if permissions are enabled
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Get an instance of the component
            val locationComponent = mapboxMap!!.locationComponent

            // Activate with options
            locationComponent.activateLocationComponent(
                LocationComponentActivationOptions
                    .builder(this, loadedMapStyle)
                    .build()
            )

            // Enable to make component visible
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Reached only when neither fine nor coarse location is held; either one is enough
                // for the puck to be enabled below.
                return
            }
            locationComponent.isLocationComponentEnabled = true

            // Set the component's camera mode
            locationComponent.cameraMode = CameraMode.TRACKING

            // TRACKING has the camera follow the device location, and COMPASS draws the puck with
            // a bearing arrow.
            locationComponent.renderMode = RenderMode.COMPASS

        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>) {

    }

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // getStyle waits for the current style to finish loading, then activates the location
            // component with it.
            mapboxMap!!.getStyle { style -> enableLocationComponent(style, mapboxMap) }
        } else {
            Toast.makeText(this, "not granted", Toast.LENGTH_LONG).show()
            // Without permission the activity shows a message and then closes.
            finish()
        }
    }
    override fun onResume() {
        super.onResume()
        // The MapView keeps its own lifecycle, so this and each callback below forward the
        // matching activity call to it.
        mapView!!.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView!!.onStop()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView!!.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView!!.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving into the activity's bundle lets the MapView restore its state when onCreate hands
        // that bundle back.
        mapView!!.onSaveInstanceState(outState)
    }


}
