/*
 * Top-level helpers that the screens use before opening a map feature: checks for location
 * permission, GPS and network, plus the dialogs and the toast shown when a check fails. Each check
 * reads system state at call time and asks the user nothing; prompting is left to the two dialog
 * builders.
 */
package com.satellite.livegps.earth.map.routefinder.navigation.Utills

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.example.asimfirstmapbox.R

/**
 * True when fine or coarse location is granted.
 */
fun checkLocationPermission(context: Context): Boolean {
    // Either permission is enough, so a grant of only coarse location also returns true.
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

/**
 * True when the GPS provider is switched on.
 */
fun checkGPSStatus(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider counts, so a device with network location on but GPS off gives false.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

/**
 * True when there is an active network and it is connected.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network means no connection at all and gives false before isConnected is read.
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}

/**
 * Asks to turn GPS on; Yes opens the location source settings.
 */
fun buildAlertMessageNoGps(activity: Activity) {
    // Back and outside taps cannot close the dialog, so the user must choose; No only closes it.
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.gps_disabled))
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.yes)) { _, _ ->
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        .setNegativeButton(activity.getString(R.string.no)) { dialog, _ -> dialog.cancel() }
        .create()
        .show()
}

/**
 * Says that there is no connection.
 */
fun showNoInternetDialog(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.no_internet_title))
        .setMessage(activity.getString(R.string.no_internet))
        .setPositiveButton(activity.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        .create()
        .show()
}

fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
