/*
 * Shows a Mapbox map on which a place is chosen by tapping it, by searching typed text, or from
 * the device location, and lets that place be copied or shared. Each of these paths writes the
 * shared latitude and longitude fields and starts a Geocoder lookup on a background thread, which
 * hands its text back through runOnUiThread to showtv and locationAddress. Copy and share read
 * those fields and do nothing while either coordinate is zero. onMapReady stores mapboxMap, and
 * its style-load callback either enables the location component or asks for permission, whose
 * answer comes back through onRequestPermissionsResult to onPermissionResult. Every activity
 * lifecycle call is passed on to the MapView.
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
import android.widget.LinearLayout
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
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import java.util.Locale

class AddressFinderActivity : AppCompatActivity(), OnMapReadyCallback, PermissionsListener,
    MapboxMap.OnMapClickListener {
    private var mapView: MapView? = null
    private var mapboxMap: MapboxMap? = null
    private var permissionsManager: PermissionsManager? = null
    private var adress_editText: EditText? = null
    /**
     * Holds the text of the last successful lookup, which copyAddress puts on the clipboard; a
     * typed search stores two lines without the country, a coordinate lookup stores
     * "address,city,country", and it stays null until a lookup succeeds.
     */
    private var locationAddress: String? = null
    /**
     * 0.0 in latitude or longitude means no place is chosen, so a real point on the equator or the
     * prime meridian is treated as unset by copy, share and the tap lookup.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    private var search_rly: RelativeLayout? = null
    private var copy_iv: ImageView? = null
    private var iv_satlite: ImageView? = null
    private var share_iv: ImageView? = null

    private var satlite_ly: LinearLayout? = null

    var source: GeoJsonSource? = null
    private var showtv: TextView? = null

    private var save_adrees_ly: RelativeLayout? = null

    /**
     * True while the satellite-streets style is shown; the satlite_ly click handler flips it with
     * each style change.
     */
    var isSattlite : Boolean? = false

    private var gpsUtils: GPSUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Mapbox instance and its token have to exist before setContentView inflates the
        // MapView.
        Mapbox.getInstance(
            applicationContext,
            resources.getString(R.string.mapbox_access_token)
        )
        setContentView(R.layout.activity_address_finder)
        mapView = findViewById(R.id.mapView_adfinder)
        // The MapView gets onCreate before getMapAsync; onMapReady then arrives later, so
        // mapboxMap stays null until it does.
        mapView!!.onCreate(savedInstanceState)
        mapView!!.getMapAsync(this)


        val fbly = findViewById<FrameLayout>(R.id.fbly)


        val adUtils = AdUtils(this)
        // post delays the banner load to a later pass of the main loop, after fbly is attached.
        fbly.post(Runnable { adUtils.loadBanner(fbly) })


        initViews()
    }

    override fun onMapClick(point: LatLng): Boolean {
        // Clearing first keeps a single marker on the map, the one for this tap.
        mapboxMap!!.clear()
        val destinationPoint = Point.fromLngLat(point.longitude, point.latitude)
        latitude = point.latitude
        longitude = point.longitude
        val destinationIcon = IconFactory.getInstance(applicationContext)
            .fromResource(R.drawable.mapbox_marker_icon_default)
        mapboxMap!!.addMarker(
            MarkerOptions()
                .icon(destinationIcon)
                .position(LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                .snippet("")
        )

        // A tap at latitude 0.0, longitude 31.2 still moves the marker and the coordinates, but no
        // lookup runs, so showtv and locationAddress keep the previous address.
        if (point.latitude != 0.0 && point.longitude != 0.0) {
            getLocationAddressWithLatLng(point.latitude, point.longitude)
        }
        // Returning true consumes the click.
        return true
    }

    private fun initViews() {
        gpsUtils = GPSUtils(this@AddressFinderActivity)
        search_rly = findViewById(R.id.search_rly)
        iv_satlite = findViewById(R.id.iv_satlite)

        satlite_ly = findViewById(R.id.satlite_ly)
        // The new style is set without a load callback, so unlike onMapReady this does not call
        // enableLocationComponent for it; the icon shows ic_placeholder while satellite is on.
        satlite_ly!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(mapboxMap != null ){
                        if(isSattlite!!){
                            mapboxMap!!.setStyle("mapbox://styles/mapbox/streets-v11")
                            iv_satlite!!.setImageResource(R.drawable.ic_satellite_)
                            isSattlite = false
                        }else{
                            mapboxMap!!.setStyle("mapbox://styles/mapbox/satellite-streets-v11")
                            iv_satlite!!.setImageResource(R.drawable.ic_placeholder)
                            isSattlite = true
                        }

                }

            }

        })
        adress_editText = findViewById(R.id.adress_editText)
        share_iv = findViewById(R.id.imageViewShare)
        copy_iv = findViewById(R.id.imageViewCopy)
        showtv = findViewById(R.id.showtv)
        search_rly!!.setOnClickListener {

            // Empty text gives a toast and no lookup; any other text, even spaces only, is
            // searched.
            if (adress_editText!!.text.toString().length == 0) {
                Toast.makeText(this, getString(R.string.desLoc), Toast.LENGTH_SHORT).show()
            } else {
                // currentFocus is null when no view holds focus, and the resulting exception is
                // swallowed; the lookup after the catch runs either way.
                try {
                    val inputManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        currentFocus!!.windowToken, 0
                    )
                } catch (ex: NullPointerException) {
                }
                getCurntLocationAddress(this@AddressFinderActivity, adress_editText!!.text.toString())
            }
        }
        share_iv!!.setOnClickListener {
            ShareLoc()
        }
        copy_iv!!.setOnClickListener {
            copyAddress()
        }
    }

    /**
     * Forward-geocodes the typed text and uses only the first of up to five matches. An empty
     * result list makes address[0] throw, which the catch below prints and reports with a toast,
     * leaving the map unchanged.
     */
    private fun getCurntLocationAddress(context: Context, strAddress: String) {
        val coder = Geocoder(context)
        // The lookup may go over the network, so it runs off the main thread; what it finds is
        // shown back on the main thread.
        Thread {
            val address: List<Address>?
            try {
                // May throw an IOException
                address = coder.getFromLocationName(strAddress, 5)
                if (address == null) {
                    return@Thread
                }
                val location = address[0]
                // trimIndent turns this into two lines, the first address line then subAdminArea;
                // a null subAdminArea appears as the text "null".
                val adress = """
                        ${location.getAddressLine(0)}
                        ${location.subAdminArea}
                        """.trimIndent()
                runOnUiThread {
                    try {
                        adress_editText!!.setText(adress)
                        showtv!!.text = adress
                        locationAddress = adress
                        val latLng = LatLng(location.latitude, location.longitude)
                        // The camera takes 4000 ms to reach zoom 14, while the marker below is
                        // placed at once.
                        mapboxMap!!.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(14.0)
                                    .build()
                            ), 4000
                        )
                        val destinationIcon = IconFactory.getInstance(applicationContext)
                            .fromResource(R.drawable.mapbox_marker_icon_default)
                        latitude = latLng.latitude
                        longitude = latLng.longitude
                        // As with a tap, clearing first leaves only the marker for the found
                        // place.
                        mapboxMap!!.clear()
                        mapboxMap!!.addMarker(
                            MarkerOptions()
                                .icon(destinationIcon)
                                .position(latLng)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnUiThread { Toast.makeText(this, R.string.enter, Toast.LENGTH_SHORT).show() }
            }
        }.start()
    }

    /**
     * Copies three lines, the address then the labelled latitude and longitude; for 24.86 and
     * 67.01 the second line is the latitude label followed by 24.86. With either coordinate zero
     * it does nothing, without a toast.
     */
    private fun copyAddress() {
        if (latitude != 0.0 && longitude != 0.0) {

            // Joined line by line: a two-line address would defeat trimIndent's common indent.
            val shareBody = "$locationAddress\n${getString(R.string.latitude)}$latitude\n${getString(R.string.longitude)}$longitude"
            val clipboard: ClipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // "Location" is only the clip's label; shareBody is the text that gets pasted.
            val clip: ClipData = ClipData.newPlainText("Location", shareBody)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, R.string.copy, Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Reverse-geocodes one result into "address,city,country"; for an address line of "1 Main St",
     * area "X" and country "Y" it gives "1 Main St,X,Y", and a null part appears as "null".
     * Lookups started close together run on separate threads, so the one that finishes last sets
     * showtv and locationAddress.
     */
    fun getLocationAddressWithLatLng(lat: Double, lng: Double) {
        val geocoder = Geocoder(this, Locale.getDefault())
        // The lookup may go over the network, so it runs off the main thread; the views are
        // updated back on the main thread.
        Thread {
            var addresses: List<Address>?
            try {
                addresses = geocoder.getFromLocation(lat, lng, 1)
                // A null or empty result list changes nothing and shows no message.
                if (addresses != null && addresses.size > 0) {
                    val address = addresses[0].getAddressLine(0)
                    val city = addresses[0].subAdminArea
                    val country = addresses[0].countryName
                    val add = "$address,$city"
                    val ad = "$add,$country"
                    Log.v("IGA", "Address$ad")
                    runOnUiThread {
                        // Once the activity is finishing, showtv is left alone, but
                        // locationAddress is still set.
                        if (!isFinishing) {
                            showtv!!.text = ad
                        }
                        locationAddress = ad
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    if (!isFinishing) {
                        // The toast shows the exception's own message.
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }.start()
    }

    /**
     * Shares only a maps link built from the coordinates, not the address text; nothing is sent
     * while either coordinate is zero.
     */
    private fun ShareLoc() {
        if (latitude != 0.0 && longitude != 0.0) {
            val uri =
                "http://maps.google.com/maps?q=loc:$latitude,$longitude"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Location Address")
            sendIntent.putExtra(Intent.EXTRA_TEXT, uri)
            startActivity(Intent.createChooser(sendIntent, "Share Location"))
        }
    }

    /**
     * No explanation is shown before the system permission dialog.
     */
    override fun onExplanationNeeded(permissionsToExplain: List<String>) {}
    /**
     * A grant enables the location component on the loaded style, as the style-load callback
     * does when permission is already there.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            mapboxMap!!.getStyle(Style.OnStyleLoaded { style -> enableLocationComponent(style) })
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        // Stored before the style is set, so the click, search and style handlers can reach the
        // map from now on.
        this@AddressFinderActivity.mapboxMap = mapboxMap
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
            Style.OnStyleLoaded { style ->
                enableLocationComponent(style)

            })
        // The listener is added right after setStyle returns, without waiting for the style to
        // load, so taps work while it is still loading.
        mapboxMap.addOnMapClickListener(this)

    }

    /**
     * Registers the marker bitmap under destination-icon-id, an empty GeoJSON source and a symbol
     * layer that draws that icon for the source's features. The ids are fixed, so it is meant to
     * run once for a given style.
     */
    private fun addDestinationIconSymbolLayer(loadedMapStyle: Style) {
        loadedMapStyle.addImage(
            "destination-icon-id",
            BitmapFactory.decodeResource(
                this.resources,
                R.drawable.mapbox_marker_icon_default
            )
        )
        loadedMapStyle.addSource(GeoJsonSource("destination-source-id"))
        val destinationSymbolLayer =
            SymbolLayer("destination-symbol-layer-id", "destination-source-id")
        // Allowing overlap and ignoring placement keep the icon drawn even where it collides with
        // labels or other symbols.
        destinationSymbolLayer.withProperties(
            PropertyFactory.iconImage("destination-icon-id"),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true)
        )
        loadedMapStyle.addLayer(destinationSymbolLayer)
    }

    @SuppressLint("MissingPermission")
    private fun enableLocationComponent(loadedMapStyle: Style) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            addDestinationIconSymbolLayer(loadedMapStyle)
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .build()
            // Get an instance of the LocationComponent and then adjust its settings
            val locationComponent = mapboxMap!!.locationComponent
            locationComponent.activateLocationComponent(locationComponentActivationOptions)
            // Returns before enabling the component unless fine or coarse location is granted.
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
            // TRACKING_GPS_NORTH makes the camera follow the device position with north kept up.
            locationComponent.cameraMode = CameraMode.TRACKING_GPS_NORTH
            locationComponent.renderMode = RenderMode.NORMAL
            // lastKnownLocation can still be null right after activation, so GPSUtils supplies the
            // position instead; unlike a tap, this path runs the lookup even when a coordinate is
            // 0.0.
            if (locationComponent.lastKnownLocation != null){
                latitude = locationComponent.lastKnownLocation!!.latitude
                longitude = locationComponent.lastKnownLocation!!.longitude
                getLocationAddressWithLatLng(latitude, longitude)
            }else{
                latitude = gpsUtils!!.getLatitude()
                longitude = gpsUtils!!.getLongitude()
                getLocationAddressWithLatLng(gpsUtils!!.getLatitude(), gpsUtils!!.getLongitude())
            }




        } else {
            // permissionsManager is created only in this branch; onRequestPermissionsResult
            // passes the answer on to it once this request has been made.
            permissionsManager = PermissionsManager(this)
            permissionsManager!!.requestLocationPermissions(this)
        }
    }

    /**
     * The result goes to the superclass first and then to the PermissionsManager that made the
     * request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A screen made anew while the dialog was open has made no request of its own yet.
        permissionsManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Add the mapView lifecycle to the activity's lifecycle methods
    override fun onStart() {
        super.onStart()
        mapView!!.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView!!.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView adds its own map state to the bundle, which onCreate passes back to
        // mapView.onCreate when the activity is recreated.
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView!!.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The MapView is destroyed after the activity's own onDestroy.
        mapView!!.onDestroy()
    }
}
