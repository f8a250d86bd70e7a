/*
 * Shows a Mapbox map and builds a route to a destination from one of three sources: an address the
 * user types, a nearby place passed in the intent, or a saved route passed in the intent. onCreate
 * reads the intent extras into fields. When the style loads, onMapReady enables the location
 * component, which reverse-geocodes the current fix into the source label, and then draws the
 * route that the "activty" extra selects. Typed addresses go through getLatLngFromString, then
 * drawRouteOnMap and getRouteCar; nearby and saved routes go through getNearRoute. currentRoute is
 * set by the directions callbacks and gates the start and save buttons, and the save button writes
 * the names and coordinate strings collected along the way.
 */
package com.example.asimfirstmapbox.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.asimfirstmapbox.R
import com.example.asimfirstmapbox.Utills.AdUtils
import com.example.asimfirstmapbox.Utills.GPSUtils
import com.example.asimfirstmapbox.database.DatabaseHelper
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute

import java.io.IOException
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers as its own map-ready, permission and camera-tracking listener, so the map, permission
 * and tracking callbacks below all arrive on this instance.
 */
class RouteFinderActivity : AppCompatActivity(), OnMapReadyCallback,
		PermissionsListener, OnCameraTrackingChangedListener {
	/**
	 * Assigned only when enableLocationComponent has to ask for permission, so it stays null when
	 * permission was already granted.
	 */
	private var permissionsManager: PermissionsManager? = null

	private var destinationLatlng: LatLng? = null
	private var originPoint: Point? = null
	private var destinationPoint: Point? = null
	/**
	 * Origin and destination of a saved route, read from the "saved" extras in onCreate and again
	 * in onMapReady.
	 */
	private var culat = 0.0
	private var culng = 0.0
	private var deslat = 0.0
	private var deslng = 0.0
	/**
	 * Names of the current trip; trackName and trackDesName are the two name arguments passed to
	 * AddData when the route is saved.
	 */
	private var destPlcename: String? = null
	private var srcNAme: String? = null
	private var trackName: String? = null
	private var trackDesName: String? = null
	/**
	 * Replaced in onCreate by the "activty" extra whenever extras exist, which may make it null;
	 * onMapReady treats every value except "near" as a saved route.
	 */
	private var checkActivty:String? = "sjv"

//   widgets
   private lateinit var search_rly:RelativeLayout
   private lateinit var source_tv:TextView
   private lateinit var route_editText:EditText
   private lateinit var save_ly:LinearLayout
   private lateinit var start_ly:LinearLayout

	/**
	 * Shown in onMapReady whenever the intent has extras, and dismissed only on the getNearRoute
	 * paths or when a nearby route has no current fix.
	 */
	var progressDialog: ProgressDialog? = null
	private var b: Bundle? = null
	/**
	 * The route that start and save act on; null means no usable route yet.
	 */
	var currentRoute: DirectionsRoute? = null
	var routeMapView: MapView? = null
	var routeMapBox: MapboxMap? = null
	private var locationComponent: LocationComponent? = null
	var navigationMapRoute: NavigationMapRoute? = null
	private var startLat:String? = null
	private var startLng:String? = null
	private var destLat:String? = null
	private var destLng:String? = null
	private var nearlat: Double = 0.0
	private var nearlong: Double = 0.0

	private lateinit var gpsUtils: GPSUtils

	/**
	 * Mapbox.getInstance runs before setContentView because the MapView in the layout needs the
	 * Mapbox instance when it is inflated. The MapView is then given the saved state and asked for
	 * the map; onMapReady later uses the fields filled from the extras below.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Mapbox.getInstance(this.applicationContext, this.resources
				.getString(R.string.mapbox_access_token))
		Mapbox.setAccessToken(getResources().getString(R.string.mapbox_access_token))

		setContentView(R.layout.route_finder_activity)
		routeMapView = findViewById(R.id.mapView_route)
		routeMapView!!.onCreate(savedInstanceState)
		routeMapView!!.getMapAsync(this)

		// Views are bound before AllclickListner so that its lateinit references are initialised.
		inItViews()
		val linearLayout: FrameLayout = findViewById(R.id.fbly)
		val adUtils = AdUtils(this)
		// post defers loading the banner until the frame layout has been laid out.
		linearLayout.post { adUtils.loadBanner(linearLayout) }
       AllclickListner()

		// A "near" launch supplies only a destination and its name; a "saved" launch supplies both
		// endpoints and both names. Missing double keys read as 0.0.
		b = intent.extras
		if(b != null) {
			checkActivty = b!!.getString("activty")
			if (checkActivty != null) {
				if (checkActivty == "near") {
					nearlong = b!!.getDouble("destLongitude")
					nearlat = b!!.getDouble("destLatitude")
					destPlcename = b?.getString("name")
				}else if(checkActivty == "saved"){
					culat = b!!.getDouble("culat")
					culng = b!!.getDouble("culng")
					deslat = b!!.getDouble("deslat")
					deslng = b!!.getDouble("deslng")
					destPlcename = b?.getString("desName")
					srcNAme = b?.getString("srcName")
				}
			}
		}
	}

	/**
	 * Also creates gpsUtils, which enableLocationComponent falls back on when there is no last
	 * known location.
	 */
	private fun inItViews(){
		progressDialog = ProgressDialog(this)
		gpsUtils = GPSUtils(this)
		start_ly = findViewById(R.id.start_ly)
		save_ly = findViewById(R.id.save_ly)
		search_rly = findViewById(R.id.search_rly)
		source_tv = findViewById(R.id.source_tv)
		route_editText = findViewById(R.id.route_editText)
	}

	/**
	 * Hands currentRoute to the Mapbox navigation UI. The null branch repeats the check that the
	 * start button already makes.
	 */
	private fun startNavigation(){
		if (currentRoute != null) {
			val options = NavigationLauncherOptions.builder()
					.directionsRoute(currentRoute)
					.build()
			NavigationLauncher.startNavigation(this@RouteFinderActivity, options)
		} else {
			Toast
					.makeText(
							this@RouteFinderActivity.applicationContext,
							R.string.selectDestFirst,
							Toast.LENGTH_SHORT
					)
					.show()
		}
	}

	/**
	 * Saves the route, says whether it was saved, and hides the save button.
	 */
	private fun AddData(nameEntry: String?, desnameEntry:String?, stlat:String?, stlng:String?, deslat:String?,deslng:String?) {
		// Every coordinate must be non-null numeric text or the call throws. The strings come from
		// Double.toString, so "31.52" parses back to 31.52. addRoute's boolean picks which toast
		// to show.
		val saved = DatabaseHelper(this).addRoute(nameEntry, desnameEntry, stlat!!.toDouble(), stlng!!.toDouble(), deslat!!.toDouble(), deslng!!.toDouble())
		Toast.makeText(this, if (saved) R.string.route_saved else R.string.route_not_saved, Toast.LENGTH_SHORT).show()
		save_ly.visibility = View.GONE
	}

   /**
    * Sets up the three buttons: search geocodes the typed text, start launches navigation, and
    * save stores the route. Start and save need currentRoute to be non-null.
    */
   private fun AllclickListner(){
	   search_rly.setOnClickListener {
		   // Only empty text is rejected here; text made only of spaces still goes to the
		   // geocoder.
		   if (route_editText.text.toString().isEmpty()) {
			   Toast
					   .makeText(
							   this@RouteFinderActivity,
							   this@RouteFinderActivity.getString(R.string.desLoc), Toast.LENGTH_SHORT
					   )
					   .show()
		   } else {
			   getLatLngFromString(
					   this@RouteFinderActivity,
					   route_editText.text.toString()
			   )
		   }
	   }
	   start_ly.setOnClickListener {
		   if (currentRoute != null) {
			  startNavigation()
		   } else {
			   Toast
					   .makeText(
							   this@RouteFinderActivity.applicationContext,
							   R.string.selectDestFirst,
							   Toast.LENGTH_SHORT
					   )
					   .show()
		   }
	   }
	   save_ly.setOnClickListener {
		   if (currentRoute != null) {
			   // A route opened from the saved list is not written again, and no message is shown
			   // in that case.
			   if (checkActivty != "saved") {
				   AddData(
						   trackName,
						   trackDesName,
						   startLat,
						   startLng,
						   destLat,
						   destLng
				   )
			   }
		   } else {
			   Toast
					   .makeText(
							   this@RouteFinderActivity.applicationContext,
							   R.string.selectDestFirst,
							   Toast.LENGTH_SHORT
					   )
					   .show()
		   }
	   }

   }

	/**
	 * Handles typed destinations. It clears the map so only one origin and destination pair is
	 * shown, marks both points, and eases the camera over 2000 ms to a box holding both points
	 * with 150 px padding. It then requests a driving route. If the map or its style is not ready,
	 * it does nothing.
	 */
	private fun drawRouteOnMap(originPoint: Point, destinationPoint: Point) {
		if (routeMapBox != null) {
			routeMapBox!!.clear()
			if (routeMapBox!!.style != null) {
				val icon1 = IconFactory.getInstance(this.applicationContext)
						.fromResource(R.drawable.mapbox_marker_icon_default)
				val icon2 = IconFactory.getInstance(this.applicationContext)
						.fromResource(R.drawable.mapbox_marker_icon_default)
				routeMapBox!!.addMarker(
						MarkerOptions()
								.icon(icon1)
								.position(LatLng(originPoint.latitude(), originPoint.longitude()))
								.title("Origin")
								.snippet("")
				)
				routeMapBox!!.addMarker(
						MarkerOptions()
								.icon(icon2)
								.position(
										LatLng(
												destinationPoint.latitude(),
												destinationPoint.longitude()
										)
								)
								.title("Destination")
								.snippet("")
				)
				val box = LatLngBounds.Builder()
						.include(
								LatLng(
										originPoint.latitude(),
										originPoint.longitude()
								)
						)
						.include(
								LatLng(
										destinationPoint.latitude(),
										destinationPoint.longitude()
								)
						).build()
				routeMapBox!!.easeCamera(
						CameraUpdateFactory.newLatLngBounds(box, 150),
						2000
				)
				getRouteCar(originPoint, destinationPoint)
				// The start button is enabled before the route arrives; its click still checks
				// currentRoute, which getRouteCar clears first.
				start_ly.isEnabled = true
			}
		}
	}
	/**
	 * Same markers and camera move as drawRouteOnMap, but the map is not cleared first and the
	 * route comes from getNearRoute, which dismisses the progress dialog shown in onMapReady.
	 */
	private fun SavedrawRouteOnMap(originPoint: Point, destinationPoint: Point) {
		if (routeMapBox != null) {

			if (routeMapBox!!.style != null) {
				val icon1 = IconFactory.getInstance(this.applicationContext)
						.fromResource(R.drawable.mapbox_marker_icon_default)
				val icon2 = IconFactory.getInstance(this.applicationContext)
						.fromResource(R.drawable.mapbox_marker_icon_default)
				routeMapBox!!.addMarker(
						MarkerOptions()
								.icon(icon1)
								.position(LatLng(originPoint.latitude(), originPoint.longitude()))
								.title("Origin")
								.snippet("")
				)
				routeMapBox!!.addMarker(
						MarkerOptions()
								.icon(icon2)
								.position(
										LatLng(
												destinationPoint.latitude(),
												destinationPoint.longitude()
										)
								)
								.title("Destination")
								.snippet("")
				)
				val box = LatLngBounds.Builder()
						.include(
								LatLng(
										originPoint.latitude(),
										originPoint.longitude()
								)
						)
						.include(
								LatLng(
										destinationPoint.latitude(),
										destinationPoint.longitude()
								)
						).build()
				routeMapBox!!.easeCamera(
						CameraUpdateFactory.newLatLngBounds(box, 150),
						2000
				)
				getNearRoute(originPoint, destinationPoint)
				start_ly.isEnabled = true
			}
		}
	}

	/**
	 * Geocodes the typed address off the main thread. onPreExecute shows a dialog on the UI
	 * thread, doInBackground asks the Geocoder, and onPostExecute dismisses the dialog and uses
	 * the result on the UI thread.
	 */
	private fun getLatLngFromString(context: Context?, strAddress: String) {
		val dialog = ProgressDialog(this)
		@SuppressLint("StaticFieldLeak")
		val latlongAsyncTask: AsyncTask<Void?, Void?, LatLng?> =
				object : AsyncTask<Void?, Void?, LatLng?>() {
					override fun onPreExecute() {
						super.onPreExecute()
						if (!this@RouteFinderActivity.isFinishing) {
							dialog.setMessage("Getting Address, please wait!")
							dialog.show()
						}
					}

					override fun onPostExecute(s: LatLng?) {
						super.onPostExecute(s)
						dialog.dismiss()
						// The route is drawn only when there is both a geocoded destination and an
						// active location component; locationComponent stays null without location
						// permission, so that case shows the "enter" message.
						destinationLatlng = s
						if (destinationLatlng != null && locationComponent != null) {
							destinationPoint = Point.fromLngLat(
									destinationLatlng!!.longitude, destinationLatlng!!.latitude
							)
                              if (locationComponent!!.lastKnownLocation != null){
								  originPoint = Point.fromLngLat(
										  locationComponent!!.lastKnownLocation!!.longitude,
										  locationComponent!!.lastKnownLocation!!.latitude
								  )
								  // The endpoints are stored as text for a later save before
								  // drawRouteOnMap starts the request.
								  startLat = locationComponent!!.lastKnownLocation!!.latitude.toString()
								  startLng = locationComponent!!.lastKnownLocation!!.longitude.toString()
								  destLat = destinationLatlng!!.latitude.toString()
								  destLng = destinationLatlng!!.longitude.toString()
								  drawRouteOnMap(originPoint!!, destinationPoint!!)
							  }else{
								  Toast.makeText(this@RouteFinderActivity,"Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show()
							  }
						} else {
							Toast
									.makeText(
											this@RouteFinderActivity,
											this@RouteFinderActivity.getString(R.string.enter),
										  Toast.LENGTH_SHORT
									)
									.show()
						}
					}

					// Asks for up to five matches and uses the first. An empty list throws at
					// address[0], which the catch absorbs, so the result is null. A null result
					// leads to the "enter" toast.
					@SuppressLint("SuspiciousIndentation")
					override fun doInBackground(vararg p0: Void?): LatLng? {
						val coder = Geocoder(context)
						var latLng: LatLng? = null
						try {
							val address: List<Address>? = coder.getFromLocationName(strAddress, 5)
							if (address == null) {
								return null
							}
							val location = address[0]

							// trimIndent removes the shared indentation and the blank first and
							// last lines, leaving the address line and the sub-admin area on two
							// lines.
							val endAddress = """
                            ${location.getAddressLine(0)}
                            ${location.subAdminArea}
                            """.trimIndent()
							trackDesName = endAddress
							val imm = this@RouteFinderActivity
									.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
							imm.hideSoftInputFromWindow(
									this@RouteFinderActivity.currentFocus?.windowToken, 0
							)
							latLng = LatLng(location.latitude, location.longitude)
						} catch (e: Exception) {
							e.printStackTrace()
						}
						return latLng
					}
				}
		latlongAsyncTask.execute()
	}

	/**
	 * Reverse-geocodes one coordinate pair into the source label and trackName. The empty string
	 * is the result when there is no match or an IOException occurs.
	 */
	private fun getCurrentAddress(lat: Double, lng: Double) {
		val dialog = ProgressDialog(this)
		var add = arrayOf("")
		@SuppressLint("StaticFieldLeak")
		val latlongAsyncTask: AsyncTask<Void?, Void?, String> =
				object : AsyncTask<Void?, Void?, String>() {
					override fun onPreExecute() {
						super.onPreExecute()
						if (!this@RouteFinderActivity.isFinishing) {
							dialog.setMessage("Getting Address, please wait!")
							dialog.show()
						}
					}

					override fun onPostExecute(s: String) {
						super.onPostExecute(s)
						if (!this@RouteFinderActivity.isFinishing && dialog.isShowing) {
							dialog.dismiss()
						}

						// An empty result leaves the current label and trackName unchanged.
						if (s != "") {
							source_tv.text = s
							trackName = s
						}
					}

					@SuppressLint("SuspiciousIndentation")
					override fun doInBackground(vararg p0: Void?): String {
						try {
							val addressList: List<Address>?
							val geocoder = Geocoder(
									this@RouteFinderActivity, Locale.getDefault()
							)
							addressList = geocoder.getFromLocation(
									lat, lng, 1
							)
							if (addressList != null && addressList.size > 0) {
								val address = addressList[0]
								add[0] = address.getAddressLine(0)
								add[0] = """
                            ${add[0]}
                            ${address.subAdminArea}
                            """.trimIndent()
							}
						} catch (e: IOException) {
							e.printStackTrace()
						}
						return add[0]
					}
				}
		latlongAsyncTask.execute()
	}

	/**
	 * Work that needs the style waits for the style-loaded callback. enableLocationComponent runs
	 * first because the nearby branch reads locationComponent and its last fix. Without extras,
	 * nothing more happens here and the user searches by typing.
	 */
	override fun onMapReady(mapboxMap: MapboxMap) {
		routeMapBox = mapboxMap
		mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11") { style ->
			this@RouteFinderActivity.enableLocationComponent(style)
			b = intent.extras
			if (b != null) {
				if (!isFinishing) {
					progressDialog!!.setMessage(getString(R.string.drawing_route))
					// Not cancelable. It is dismissed in getNearRoute, or below when a nearby route
					// has no current fix to start from.
					progressDialog!!.setCancelable(false)
					progressDialog!!.show()
				}
				// nearlat and nearlong are read again from the extras, which give the same values
				// that onCreate read.
				if(checkActivty == "near"){
					nearlong = b!!.getDouble("destLongitude")
					nearlat = b!!.getDouble("destLatitude")
					route_editText.setText(destPlcename)
					trackDesName = destPlcename
					// From the nearby list, a route is requested only when a current fix exists
					// (none without location permission); the destination comes from the extras.
					if(locationComponent?.lastKnownLocation != null) {
						originPoint = Point.fromLngLat(
										locationComponent!!.lastKnownLocation!!.longitude,
										locationComponent!!.lastKnownLocation!!.latitude
						)
						destinationPoint = Point.fromLngLat(
								nearlong,
								nearlat
						)
						startLat = locationComponent!!.lastKnownLocation!!.latitude.toString()
						startLng = locationComponent!!.lastKnownLocation!!.longitude.toString()
						destLat = nearlat.toString()
						destLng = nearlong.toString()
						getNearRoute(originPoint!!, destinationPoint!!)
					}else{
						if (!isFinishing && progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
						Toast.makeText(this@RouteFinderActivity,"Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show()
					}
				} else {
					// Handles "saved" and any other value, including a missing "activty" extra.
					// The saved endpoints and names fill the fields and labels before drawing.
					culat = b!!.getDouble("culat")
					culng = b!!.getDouble("culng")
					deslat = b!!.getDouble("deslat")
					deslng = b!!.getDouble("deslng")
					destPlcename = b?.getString("desName")
					srcNAme = b?.getString("srcName")
					route_editText.setText(destPlcename)
					source_tv.text = srcNAme

					originPoint = Point.fromLngLat(
									culng,
									culat
					)
					destinationPoint = Point.fromLngLat(
							deslng,
							deslat
					)
					SavedrawRouteOnMap(originPoint!!, destinationPoint!!)
				}


			}
		}
	}

	/**
	 * Requests a driving route with the token set in onCreate. The response is handled on the
	 * callback below.
	 */
	private fun getRouteCar(origin: Point, destination: Point) {
		val client = NavigationRoute.builder(this.applicationContext)
				.accessToken(Mapbox.getAccessToken()!!)
				.origin(origin)
				.profile(DirectionsCriteria.PROFILE_DRIVING)
				.destination(destination)
				.build()
		currentRoute = null
		client
				.getRoute(object : Callback<DirectionsResponse> {
					override fun onResponse(
							call: Call<DirectionsResponse>,
							response: Response<DirectionsResponse>
					) {
						// A null body or an empty route list is told as a failure; currentRoute,
						// cleared before the request, stays null.
						if (response.body() == null) {
							onFailure(call, Throwable("No route"))
							return
						} else if (response.body()!!
										.routes()
										.size < 1
						) {
							onFailure(call, Throwable("No route"))
							return
						}
						// Only the first returned route is used.
						currentRoute = response.body()!!.routes()[0]
						// One NavigationMapRoute is created on first use and reused after that;
						// removeRoute clears the previous line before the new route is added.
						if (navigationMapRoute != null) {
							navigationMapRoute!!.removeRoute()
						} else {
							navigationMapRoute = NavigationMapRoute(
									null,
									routeMapView!!, routeMapBox!!, R.style.NavigationMapRoute
							)
						}
						navigationMapRoute!!.addRoute(currentRoute)
						// The save button appears only after a route has been drawn.
						save_ly.visibility = View.VISIBLE

					}

					override fun onFailure(
							call: Call<DirectionsResponse>,
							throwable: Throwable
					) {
						Toast.makeText(this@RouteFinderActivity, R.string.no_route, Toast.LENGTH_SHORT).show()
					}
				})
	}
	/**
	 * Used for nearby and saved routes. Unlike getRouteCar, it sets no profile and does not clear
	 * currentRoute before the request.
	 */
	private fun getNearRoute(origin: Point, destination: Point) {
		val client = NavigationRoute.builder(this)
				.accessToken(Mapbox.getAccessToken()!!)
				.origin(origin)
				.destination(destination)
				.build()
		client
				.getRoute(object : Callback<DirectionsResponse> {
					override fun onResponse(
							call: Call<DirectionsResponse>,
							response: Response<DirectionsResponse>
					) {
						if (response.body() == null) {
							onFailure(call, Throwable("No route"))
							return
						} else if (response.body()!!
										.routes()
										.size < 1
						) {
							onFailure(call, Throwable("No route"))
							return
						}
						val routes = response.body()!!.routes()

						val size: Int = routes.size
						// Each route is assigned in turn, so currentRoute ends as the last route
						// in the list; with three routes it is routes[2].
						for (i in 0 until size) {
							(response.body()!!
									.routes()[i])
										.also { currentRoute = it }
						}
						if (navigationMapRoute != null) {
							navigationMapRoute!!.removeRoute()
						} else {
							// On the first response, the route layer is created once the style is
							// available and currentRoute is drawn on it; the progress dialog from
							// onMapReady is dismissed here.
							routeMapBox!!
									.getStyle(
											object : Style.OnStyleLoaded {
												override fun onStyleLoaded(style: Style) {
													navigationMapRoute = NavigationMapRoute(
															null,
															routeMapView!!, routeMapBox!!,
															R.style.NavigationMapRoute
													)

													navigationMapRoute!!.addRoute(currentRoute)
												}
											}
									)
							if (!isFinishing
								&& progressDialog != null
								&& progressDialog!!.isShowing
							){
								progressDialog!!.dismiss()
							}

						}
					}

					override fun onFailure(
							call: Call<DirectionsResponse>,
							throwable: Throwable
					) {
						// The dialog is dismissed before the message so a failed request does not
						// leave the non-cancelable dialog on screen.
						if (!isFinishing && progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
						Toast.makeText(this@RouteFinderActivity, R.string.no_route, Toast.LENGTH_SHORT).show()
					}
				})
	}

	/**
	 * With permission, the component is activated on the loaded style, shown with the camera
	 * tracking GPS and north up, and the source label is filled from the last fix or, if there is
	 * none, from gpsUtils. Without permission, a request starts, and its result re-enters through
	 * onPermissionResult.
	 */
	private fun enableLocationComponent(loadedMapStyle: Style) {
		if (PermissionsManager.areLocationPermissionsGranted(this)) {
			locationComponent = routeMapBox!!.locationComponent
			locationComponent!!.activateLocationComponent(
					LocationComponentActivationOptions.builder(
							this,
							loadedMapStyle
					)
							.build()
			)
			// If the ActivityCompat test finds neither permission, the component stays activated
			// but not enabled, and no address is looked up.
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
			locationComponent!!.isLocationComponentEnabled = true
			locationComponent!!.cameraMode = CameraMode.TRACKING_GPS_NORTH
			locationComponent!!.renderMode = RenderMode.NORMAL
			if (locationComponent!!.lastKnownLocation != null) {
				originPoint = Point.fromLngLat(
								locationComponent!!.lastKnownLocation!!.longitude,
								locationComponent!!.lastKnownLocation!!.latitude
				)
				getCurrentAddress(
						locationComponent!!.lastKnownLocation!!
								.latitude, locationComponent!!.lastKnownLocation!!.longitude
				)
			} else {
				getCurrentAddress(gpsUtils.latitude,  gpsUtils.longitude)
			}
		} else {
			permissionsManager = PermissionsManager(this)
			permissionsManager!!.requestLocationPermissions(this)
		}
	}

	/**
	 * The system result goes first to the superclass and then to the Mapbox permissions manager.
	 */
	override fun onRequestPermissionsResult(
			requestCode: Int,
			permissions: Array<String>,
			grantResults: IntArray
	) {
		super.onRequestPermissionsResult(
				requestCode, permissions, grantResults
		)
		// permissionsManager is assigned only when enableLocationComponent had to request
		// permission, so it is null in an instance recreated while the request was open. The
		// result is handed to it so it can call onPermissionResult.
		permissionsManager?.onRequestPermissionsResult(
				requestCode, permissions, grantResults
		)
	}

	/**
	 * No explanation is shown before the permission prompt.
	 */
	override fun onExplanationNeeded(permissionsToExplain: List<String>) {}
	/**
	 * On grant, enableLocationComponent runs again once the style is available. On denial, nothing
	 * happens, so locationComponent stays null and routes that need a current fix show their
	 * toasts.
	 */
	override fun onPermissionResult(granted: Boolean) {
		if (granted) {
			routeMapBox!!
					.getStyle(
							object : Style.OnStyleLoaded {
								override fun onStyleLoaded(loadedMapStyle: Style) {
									this@RouteFinderActivity.enableLocationComponent(loadedMapStyle)
								}
							}
					)
		}
	}

	/**
	 * Changes in camera tracking need no action here.
	 */
	override fun onCameraTrackingDismissed() {}
	override fun onCameraTrackingChanged(currentMode: Int) {}

	/**
	 * Each lifecycle callback from here down is forwarded to the MapView, which the Mapbox MapView
	 * needs in order to start, pause, save and release its map.
	 */
	override fun onStart() {
		super.onStart()
		routeMapView!!.onStart()
	}

	override fun onResume() {
		super.onResume()
		routeMapView!!.onResume()
	}

	override fun onPause() {
		super.onPause()
		routeMapView!!.onPause()
	}

	override fun onStop() {
		super.onStop()
		routeMapView!!.onStop()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		routeMapView!!.onSaveInstanceState(outState)
	}

	override fun onDestroy() {
		super.onDestroy()
		routeMapView!!.onDestroy()
	}

	override fun onLowMemory() {
		super.onLowMemory()
		routeMapView!!.onLowMemory()
	}
}
