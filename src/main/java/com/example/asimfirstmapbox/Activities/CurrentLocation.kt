/*
 * Shows a Mapbox map of the device's position and lets the user pick a place by tapping the map or
 * typing an address, then share or copy it. onMapReady loads the streets style, and once the style
 * is loaded, enableLocationComponent either turns on location tracking or asks for permission and
 * retries from onPermissionResult. Taps and address searches both replace the markers with one at
 * the chosen point. Background geocoder threads then update the shared latitude, longitude and
 * locationAddress fields on the main thread. Share and copy read those fields and do nothing while
 * either coordinate is 0.0, and every lifecycle call is passed to the MapView.
 */
package com.example.asimfirstmapbox.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.asimfirstmapbox.R
import com.example.asimfirstmapbox.Utills.AdUtils
import com.example.asimfirstmapbox.Utills.GPSUtils
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Point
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
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import java.util.Locale

class CurrentLocation : AppCompatActivity(), OnMapReadyCallback, MapboxMap.OnMapClickListener, PermissionsListener {
    private lateinit var mapView: MapView
    private lateinit var search_rly: RelativeLayout
    private lateinit var share_iv: ImageView
    private lateinit var copy_iv: ImageView
    private lateinit var adress_editText: EditText
    private lateinit var permissionsManager: PermissionsManager
    private lateinit var mapboxMap: MapboxMap
    private lateinit var showtv: TextView
     var source: GeoJsonSource?=null
    /**
     * Together with longitude, this holds the last chosen point; 0.0 in either coordinate counts
     * as no point for copy and share.
     */
    private var latitude = 0.0
     private var save_adrees_ly: RelativeLayout? = null
    private var longitude = 0.0
    /**
     * Written by both geocoding paths on the main thread and read by copyAddress; null until a
     * lookup succeeds.
     */
    private var locationAddress: String? = null
    private lateinit var gpsUtils: GPSUtils

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mapbox must hold the access token before the layout containing the MapView is inflated.
        Mapbox.getInstance(
            applicationContext,
            resources.getString(R.string.mapbox_access_token)
        )
        setContentView(R.layout.activity_current_location)
        mapView = findViewById(R.id.mapView_adfinder)
        // The MapView gets the saved state so it can restore its camera; getMapAsync later calls
        // onMapReady.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        val frameLayout = findViewById<FrameLayout>(R.id.fbly)
        val adUtils = AdUtils(this)
        // Posting runs the banner load on a later turn of the main thread, after this setup
        // finishes.
        frameLayout.post(Runnable { adUtils.loadBanner(frameLayout) })

        // Creates gpsUtils, which enableLocationComponent reads once the map style has loaded.
        initViews()

    }

    /**
     * Clears all annotations, drops a marker at the tapped point and records its coordinates. The
     * address lookup is skipped when either coordinate is exactly 0.0, so a tap on the equator
     * keeps the marker but leaves showtv unchanged. Returning true in both cases marks the click
     * as consumed.
     */
    override fun onMapClick(point: LatLng): Boolean {
        mapboxMap.clear()
        val selectedLocationPoint = Point.fromLngLat(point.longitude, point.latitude)
        latitude = point.latitude
        longitude = point.longitude

        val icon = IconFactory.getInstance(applicationContext)
            .fromResource(R.drawable.mapbox_marker_icon_default)
        mapboxMap.addMarker(
            MarkerOptions()
                .icon(icon)
                .position(LatLng(selectedLocationPoint.latitude(), selectedLocationPoint.longitude()))
                .snippet("")
        )

        if (point.latitude != 0.0 && point.longitude != 0.0) {
            getLocationAddressWithLatLng(point.latitude, point.longitude)
        } else {
            return true
        }
        return true
    }


    private fun initViews() {
        gpsUtils = GPSUtils(this)
        search_rly = findViewById(R.id.search_rly)
        adress_editText = findViewById(R.id.adress_editText)
        share_iv = findViewById(R.id.imageViewShare)
        copy_iv = findViewById(R.id.imageViewCopy)
        showtv = findViewById(R.id.showtv)
        search_rly.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An empty field shows a prompt toast instead of searching.
                if (adress_editText.text.toString().length == 0) {
                    Toast.makeText(this@CurrentLocation, getString(R.string.desLoc), Toast.LENGTH_SHORT).show()

                } else {
                    try {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        // currentFocus is null when no view has focus, and the resulting
                        // NullPointerException is caught; the lookup below runs either way.
                        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                    } catch (e: NullPointerException) {
                    }
                    getCurntLocationAddress(this@CurrentLocation, adress_editText!!.text.toString())
                }
            }
        })

        share_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ShareLoc()
            }
        })
        copy_iv.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View) {
                copyAddress()
            }

        })


    }


    /**
     * Forward geocoding takes the first of up to 5 matches. It shows the address line and
     * sub-admin area on two lines, zooms the camera to 14 over 4000 ms, replaces the markers with
     * one at the match, and stores the coordinates. A failed lookup, including an empty result list
     * failing at index 0, is printed and reported with a toast.
     */
    private fun getCurntLocationAddress(context: Context, strAddress: String) {
        val coder = Geocoder(context)
        // The lookup may go over the network, so it runs off the main thread; what it finds is
        // shown back on the main thread.
        Thread {
            var address: List<Address>?
            try {
                address = coder.getFromLocationName(strAddress, 5)
                // A null result ends the thread with no toast and no change on screen.
                if (address == null) {
                    return@Thread
                }
                val location = address[0]
                // trimIndent drops the blank first and last lines and the shared indent, leaving
                // the address line and sub-admin area on two lines.
                val textAdress = """
                        ${location.getAddressLine(0)}
                        ${location.subAdminArea}
                        """.trimIndent()
                runOnUiThread {
                    try {
                        adress_editText!!.setText(textAdress)
                        showtv.setText(textAdress)
                        locationAddress = textAdress
                        val latLng = LatLng(location.latitude, location.longitude)


                        mapboxMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(14.0)
                                    .build()
                            ),
                            4000
                        )

                        val icon = IconFactory.getInstance(applicationContext)
                            .fromResource(R.drawable.mapbox_marker_icon_default)
                        latitude = latLng.latitude
                        longitude = latLng.longitude
                        mapboxMap.clear()
                        mapboxMap.addMarker(
                            MarkerOptions()
                                .icon(icon)
                                .position(latLng)
                        )
                    } catch (ex: Exception) {
                        // Errors while updating the views or map are only printed; the user sees
                        // no toast for them.
                        ex.printStackTrace()
                    }
                }


            } catch (ex: Exception) {
                ex.printStackTrace()
                // The toast is posted to the main thread because this catch runs on the worker
                // thread.
                runOnUiThread { Toast.makeText(this, R.string.enter, Toast.LENGTH_SHORT).show() }
            }
        }.start()
    }


    /**
     * Puts the address and both coordinates on the clipboard as plain text labelled Location. For
     * example, latitude 33.6 and longitude 73.0 give three lines: the address, the latitude label
     * followed by 33.6, and the longitude label followed by 73.0.
     */
    private fun copyAddress() {
        if (latitude != 0.0 && longitude != 0.0) {
            // Joined line by line: a two-line address would defeat trimIndent's common indent.
            val textAdress = "$locationAddress\n${getString(R.string.latitude)}$latitude\n${getString(R.string.longitude)}$longitude"
            val clipboard: ClipboardManager? =
                this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Location", textAdress)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(this, R.string.copy, Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Reverse-geocodes one result in the device locale and joins address line, sub-admin area and
     * country name with commas, so parts A, B and C become "A,B,C". It is called from map taps and
     * from enableLocationComponent. A null or empty list leaves showtv and locationAddress
     * unchanged.
     */
    fun getLocationAddressWithLatLng(latitude: Double, longitude: Double) {
        var geocoder = Geocoder(this, Locale.getDefault())
        // The lookup may go over the network, so it runs off the main thread; the views are
        // updated back on the main thread.
        Thread {
            var addresses: List<Address>? = null
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (null != addresses && addresses.size > 0) {
                    var place = addresses[0]
                    var address = place.getAddressLine(0) + "," + place.subAdminArea
                    var fullAddress = address + "," + place.countryName
                    Log.v("IGA", "Address$fullAddress")
                    runOnUiThread {
                        // The view is left alone if the screen is closing, but locationAddress is
                        // still set.
                        if (!this.isFinishing) showtv.setText(fullAddress)
                        locationAddress = fullAddress
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    // The toast shows the exception's own message.
                    if (!this.isFinishing) Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }


    /**
     * Sends a text maps link whose query is "loc:" followed by latitude, a comma and longitude,
     * through the system share chooser. For example, 33.6 and 73.0 end the link with
     * "loc:33.6,73.0".
     */
    private fun ShareLoc() {
        if (latitude != 0.0 && longitude != 0.0) {
            val uri = "http://maps.google.com/maps?q=loc:$latitude,$longitude"
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Location Address")
            intent.putExtra(Intent.EXTRA_TEXT, uri)
            startActivity(Intent.createChooser(intent, "Share Location"))
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Stored before the style loads, because the style callback, the click handler and the
        // geocoding updates all use this field.
        this.mapboxMap = mapboxMap
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
            object : Style.OnStyleLoaded {
                override fun onStyleLoaded(style: Style) {
                    enableLocationComponent(style)
                }
            })

        // Taps are accepted as soon as the map is ready, even before the style has finished
        // loading.
        mapboxMap.addOnMapClickListener(this)
    }

    /**
     * Adds a marker image, an empty GeoJSON source and a symbol layer that draws that image for
     * the source's features. The three share string ids, so the layer finds its source and image
     * by name. Overlap and placement checks are off, so the icon is never hidden by other symbols.
     */
    private fun addDestinationIconSymbolLayer(loadedMapStyle: Style) {
        loadedMapStyle.addImage(
            "destination-icon-id",
            BitmapFactory.decodeResource(this.resources, R.drawable.mapbox_marker_icon_default)
        )
        loadedMapStyle.addSource(GeoJsonSource("destination-source-id"))
        val destinationSymbolLayer =
            SymbolLayer("destination-symbol-layer-id", "destination-source-id")
        destinationSymbolLayer.withProperties(
            iconImage("destination-icon-id"),
            iconAllowOverlap(true),
            iconIgnorePlacement(true)
        )
        loadedMapStyle.addLayer(destinationSymbolLayer)
    }

    /**
     * Runs only with a loaded style, since the location component is activated against it. With
     * permission, it turns on tracking and seeds the coordinates and address. Without it, it
     * starts a request whose result comes back through onRequestPermissionsResult and
     * onPermissionResult.
     */
    private fun enableLocationComponent(style: Style) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            addDestinationIconSymbolLayer(style)
            val locationComponent = mapboxMap.locationComponent
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, style).build()
            locationComponent.activateLocationComponent(locationComponentActivationOptions)

            // Returns before enabling the component if neither fine nor coarse location is
            // granted, even though the component is already activated.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            locationComponent.isLocationComponentEnabled = true
            // The camera follows the GPS position with north kept up.
            locationComponent.cameraMode = CameraMode.TRACKING_GPS_NORTH
            locationComponent.renderMode = RenderMode.NORMAL
            // The last known location can be null right after activation, so GPSUtils supplies the
            // coordinates instead.
            if (locationComponent.lastKnownLocation != null) {
                latitude = locationComponent.lastKnownLocation!!.latitude
                longitude = locationComponent.lastKnownLocation!!.longitude
                getLocationAddressWithLatLng(latitude, longitude)
            } else {
                latitude = gpsUtils.getLatitude()
                longitude = gpsUtils.getLongitude()
                getLocationAddressWithLatLng(gpsUtils.getLatitude(), gpsUtils.getLongitude())
            }


        } else {
            // The manager is kept in a field so onRequestPermissionsResult can hand it the
            // dialog's result.
            permissionsManager = PermissionsManager(this)
            permissionsManager.requestLocationPermissions(this)
        }
    }

    /**
     * No explanation is shown before the system permission dialog.
     */
    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>) {

    }

    /**
     * On a grant, getStyle hands back the loaded style and enableLocationComponent runs again. A
     * denial leaves the map without location and shows no message.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            mapboxMap.getStyle(object : Style.OnStyleLoaded {
                override fun onStyleLoaded(style: Style) {
                    enableLocationComponent(style)
                }
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A screen made anew while the dialog was open has made no request of its own yet.
        if (::permissionsManager.isInitialized)
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Each lifecycle callback from here down is forwarded to the MapView, which the Mapbox SDK
     * needs in order to start, pause and release its rendering in step with the activity.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView save its camera state into the same bundle that onCreate later passes
        // back to it.
        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map's resources; the MapView must not be used after this.
        mapView.onDestroy()

    }
}
