/*
 * Acts as the home screen of a location app. It requests coarse and fine location access, turns
 * taps on feature tiles into a numbered choice, and opens BlankActivity with that number once the
 * GPS, network and permission checks pass. A tile tap stores its number in counter,
 * openSingleActivty runs the checks, and goToNextLevel reads counter to build the intent. When
 * permission is denied, the user gets either a dialog that asks again or one that opens the app's
 * system settings. Alongside this, a native ad is loaded on creation, shown in frameForNative and
 * destroyed with the activity, and an interstitial load starts on every resume.
 */
package com.example.asimfirstmapbox.Activities

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.asimfirstmapbox.R
import com.example.asimfirstmapbox.Utills.InterstitialAdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.buildAlertMessageNoGps
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.checkGPSStatus
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.checkLocationPermission
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.isNetworkAvailable
import com.satellite.livegps.earth.map.routefinder.navigation.Utills.showNoInternetDialog

import java.util.HashMap

class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Feature number from the last tile tap, 1 to 8. onClick sets it just before
     * openSingleActivty, and only goToNextLevel reads it. goToNextLevel acts only on 1 to 8, so
     * the initial 0 opens nothing.
     */
    var counter: Int = 0
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult handles only results
     * that carry this code.
     */
    var PERMISSION_ALL = 111
    /**
     * Both location permissions are requested together. The result handler treats the request as
     * successful only when both are granted.
     */
    var PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    var voice_nav_ll: LinearLayout? = null
    var current_loc_ll: LinearLayout? = null
    var route_finder_ll: LinearLayout? = null
    var adress_finder_ll: LinearLayout? = null
    var traffic_map_ll: LinearLayout? = null
    var near_By_ll: LinearLayout? = null
    var destance_cal_ll: LinearLayout? = null
    var share_app_ll: LinearLayout? = null
    var rate_us_ll: LinearLayout? = null
    var moreIv: ImageView? = null
    /**
     * Shared by MoreApps, PPolisy and RateUs. Each call replaces it with a fresh builder, so it
     * holds only the most recent dialog's builder.
     */
    var builder: AlertDialog.Builder? = null
    /**
     * The native ad now shown in frameForNative. A replaced ad, and the last one at onDestroy, are
     * destroyed through this reference.
     */
    private var mNativeAd: NativeAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first, because initViews and the ad callback's lookup of
        // frameForNative both find views in this layout.
        setContentView(R.layout.activity_main)

        // Asks for location access up front when checkLocationPermission returns false. The answer
        // arrives later in onRequestPermissionsResult.
        if (!checkLocationPermission(this)) {
            getPermission()
        }
        // initViews must run before setOnClickListener, which dereferences each field with !! and
        // would throw on a null.
        initViews()
        setOnClickListener()
        nativeAd()

    }

    /**
     * Caches the nine tiles and the overflow icon. Each id must exist in activity_main, or its
     * field stays null.
     */
    private fun initViews() {
        voice_nav_ll = findViewById(R.id.voice_nav_ll)
        current_loc_ll = findViewById(R.id.current_loc_ll)
        route_finder_ll = findViewById(R.id.route_finder_ll)
        adress_finder_ll = findViewById(R.id.adress_finder_ll)
        traffic_map_ll = findViewById(R.id.traffic_map_ll)
        near_By_ll = findViewById(R.id.near_By_ll)
        destance_cal_ll = findViewById(R.id.destance_cal_ll)
        share_app_ll = findViewById(R.id.share_app_ll)
        rate_us_ll = findViewById(R.id.rate_us_ll)
        moreIv = findViewById(R.id.moreIv)
    }

    /**
     * Routes every tile and the overflow icon to this activity's onClick, which tells them apart
     * by view id.
     */
    private fun setOnClickListener() {
        voice_nav_ll!!.setOnClickListener(this)
        current_loc_ll!!.setOnClickListener(this)
        route_finder_ll!!.setOnClickListener(this)
        adress_finder_ll!!.setOnClickListener(this)
        traffic_map_ll!!.setOnClickListener(this)
        near_By_ll!!.setOnClickListener(this)
        destance_cal_ll!!.setOnClickListener(this)
        share_app_ll!!.setOnClickListener(this)
        rate_us_ll!!.setOnClickListener(this)
        moreIv!!.setOnClickListener(this)
    }

    fun showPopMenu() {
        // Anchored to moreIv, so the menu opens beside the overflow icon.
        var popupMenu = PopupMenu(this, moreIv)
        val menuInflater: MenuInflater = popupMenu.getMenuInflater()
        menuInflater.inflate(R.menu.popup_menu_ly, popupMenu.getMenu())
        // The listener returns true for every item, so the click is consumed even for ids not
        // handled below.
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.privacy_policy -> {
                    PPolisy()
                }
                R.id.share_app -> {
                    ShareMyApp()
                }
                R.id.more_app -> {
                    MoreApps()
                }
            }
            true
        })
        popupMenu.show()
    }

    fun MoreApps() {
        builder = AlertDialog.Builder(this);
        builder!!.setTitle(R.string.app_name)
        builder!!.setIcon(R.drawable.main_icon)
        // The dialog is not cancelable, so it closes only through its two buttons. Yes opens the
        // store developer page through ACTION_VIEW.
        builder!!.setMessage(getString(R.string.do_moreappp)).setCancelable(false)
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, id: Int ->
                val url = "https://play.google.com/store/apps/developer?id=Example+Developer"
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, id: Int -> dialog.cancel() }
        val alert = builder!!.create()
        alert.show()
    }

    override fun onClick(view: View) {
        // Tiles that lead to a feature screen set counter to their number and then run the shared
        // checks: voice 1, current location 2, through share 8. Rate us and the overflow icon open
        // their dialogs directly and leave counter unchanged.
        when (view.id) {

            R.id.current_loc_ll -> {
                this.counter = 2
                openSingleActivty()
            }
            R.id.route_finder_ll -> {
                this.counter = 3
                openSingleActivty()
            }
            R.id.adress_finder_ll -> {
                this.counter = 4
                openSingleActivty()
            }
            R.id.traffic_map_ll -> {
                this.counter = 5
                openSingleActivty()
            }
            R.id.near_By_ll -> {
                this.counter = 6
                openSingleActivty()
            }
            R.id.destance_cal_ll -> {
                this.counter = 7
                openSingleActivty()
            }
            R.id.share_app_ll -> {
                this.counter = 8
                openSingleActivty()
            }
            R.id.voice_nav_ll -> {
                this.counter = 1
                openSingleActivty()
            }
            R.id.rate_us_ll -> {

                RateUs()
            }
            R.id.moreIv -> {

                showPopMenu()
            }


        }
    }

    /**
     * Acts only on Build.VERSION_CODES.M and later, where runtime permissions exist, and only when
     * at least one of PERMISSIONS is missing. Otherwise it does nothing.
     */
    private fun getPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(
                    *PERMISSIONS
                )
            ) {
                requestPermissions(
                    PERMISSIONS,
                    PERMISSION_ALL
                )
            }
        }
    }

    /**
     * The checks run in order: GPS, then network, then permission. With GPS off,
     * buildAlertMessageNoGps is called and the network is never checked. With GPS and network on
     * but permission missing, the permission request is made and no screen opens on this tap.
     */
    private fun openSingleActivty() {
        if (!checkGPSStatus(this)) {
            buildAlertMessageNoGps(this)
        } else if (isNetworkAvailable(this)) {
            if (checkLocationPermission(this)) {
                goToNextLevel()
            } else {
                getPermission()
            }
        } else {
            showNoInternetDialog(this)
        }
    }

    private fun PPolisy() {
        builder = AlertDialog.Builder(this);
        builder!!.setTitle(R.string.app_name)
        builder!!.setIcon(R.drawable.main_icon)
        // Same shape as MoreApps: not cancelable, and yes opens the privacy policy page in a
        // viewer.
        builder!!.setMessage(getString(R.string.do_ppappp)).setCancelable(false)
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, id: Int ->
                val url = "https://privacy-policy.example/"
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, id: Int -> dialog.cancel() }
        val alert = builder!!.create()
        alert.show()

    }


    /**
     * Passes counter unchanged as the "activity" extra on BlankActivity. For example, counter 5
     * from traffic_map_ll starts BlankActivity with activity = 5. Any value outside 1 to 8 starts
     * nothing.
     */
    private fun goToNextLevel() {
        if (this.counter == 1) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 1)
            startActivity(intent)
        } else if (this.counter == 2) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 2)
            startActivity(intent)
        } else if (this.counter == 3) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 3)
            startActivity(intent)
        } else if (this.counter == 4) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 4)
            startActivity(intent)
        } else if (this.counter == 5) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 5)
            startActivity(intent)
        } else if (this.counter == 6) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 6)
            startActivity(intent)
        } else if (this.counter == 7) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 7)
            startActivity(intent)
        } else if (this.counter == 8) {

            var intent = Intent(this, BlankActivity::class.java).putExtra("activity", 8)
            startActivity(intent)
        }

    }

    /**
     * super is not called, so back does not finish this activity. ExitActivity opens on top of it
     * instead.
     */
    override fun onBackPressed() {
        var intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate. The safe call skips
        // loading when Instance returns null.
        InterstitialAdManager.Instance(this)?.loadInterstitial()
    }


    /**
     * The store link is built from this app's packageName, so it points at whatever package the
     * app is installed as.
     */
    private fun RateUs() {
        builder = AlertDialog.Builder(this)
        builder!!.setTitle(R.string.app_name)
        builder!!.setIcon(R.drawable.main_icon)
        builder!!.setMessage(getString(R.string.do_rateappp)).setCancelable(false)
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, id: Int ->
                val name = "https://play.google.com/store/apps/details?id=" + packageName
                val uri = Uri.parse(name)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, id: Int -> dialog.cancel() }
        val alert = builder!!.create()
        alert.show()
    }

    private fun ShareMyApp() {
        // Any exception while building or showing the dialog is printed and swallowed, so a
        // failure leaves the screen unchanged.
        try {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setCancelable(true)
            alertDialog.setTitle(getString(R.string.share_app))
            alertDialog.setMessage(getString(R.string.do_shreappp))
            alertDialog.setPositiveButton(
                getString(R.string.yes)
            ) { dialog, which -> shareCurrentApplication() }
            // The empty handler still closes the dialog, because AlertDialog buttons dismiss it
            // after their listener runs.
            alertDialog.setNegativeButton(getString(R.string.no)) { dialog, which -> }
            alertDialog.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the store link as plain text through a chooser, so the user picks the target app. A
     * failure here, such as no app to receive the intent, is only printed.
     */
    private fun shareCurrentApplication() {
        try {
            val applicationLink = "https://play.google.com/store/apps/details?id=$packageName"
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_TEXT, applicationLink)
            startActivity(Intent.createChooser(intent, "Share Using"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false at the first permission not granted, and true only when all are granted. With
     * no arguments it returns true.
     */
    private fun hasPermissions(vararg permissions: String): Boolean {
        for (s in permissions) {
            if (ActivityCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    // function to check whether permission is given or not by user
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The map is filled with GRANTED first and then overwritten with each reported result, so
        // a permission missing from the arrays counts as granted. For example, coarse granted and
        // fine denied sets fine to DENIED and takes the else branch. An empty result, as when the
        // request is interrupted, leaves both granted and nothing happens.
        if (requestCode == PERMISSION_ALL) {
            val perms: MutableMap<String, Int> = HashMap()
            perms[ACCESS_COARSE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED
            for (i in permissions.indices) perms[permissions[i]] = grantResults[i]
            // When both are granted nothing more happens here. The earlier tile tap is not
            // replayed, so the user must tap the tile again.
            if (perms[ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED && perms[ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED
            ) {


            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The rationale check is true after an earlier plain denial, which leads to a
                    // dialog that can ask again. It is false once the user has chosen not to be
                    // asked again, and then only the settings screen can grant access.
                    if (shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION)
                        || shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)
                    ) {
                        //show dialog when coming for second time and press cancel the dialog
                        allowPermissionDialog()
                    } else {
                        //when ask first time and also press neverask again the show this dialog
                        settingPermissionDialog()
                    }
                } else {
                    TODO("VERSION.SDK_INT < M")
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Yes asks again only when a permission is still missing, using the same request code, so the
     * answer comes back through onRequestPermissionsResult.
     */
    private fun allowPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.permission_allow)).setCancelable(true)
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog, id ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(
                            *PERMISSIONS
                        )
                    ) {
                        requestPermissions(
                            PERMISSIONS,
                            PERMISSION_ALL
                        )
                    } else {
                        Log.d("permissionCheck", "hasPermissions: ")
                    }
                }
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id ->
                dialog.cancel()
            }
        val alert = builder.create()
        // The title is set on the built dialog, not on the builder, before show is called.
        alert.setTitle(getString(R.string.permission_required))
        alert.show()
    }

    /**
     * Offers the path through system settings. Cancel just closes the dialog.
     */
    private fun settingPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.permission_setting)).setCancelable(true)
            .setPositiveButton(
                getString(R.string.setting)
            ) { dialog, id -> goToSettings() }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.setTitle(getString(R.string.permission_required))
        alert.show()
    }

    /**
     * The "package" uri with this packageName opens this app's details page in system settings,
     * where permissions can be turned on by hand.
     */
    private fun goToSettings() {
        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        myAppSettings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        myAppSettings.data = uri
        startActivity(myAppSettings)
    }

    /**
     * Destroys the held native ad before calling super, so its resources are released along with
     * the activity.
     */
    override fun onDestroy() {
        if (mNativeAd != null) {
            mNativeAd!!.destroy()
        }
        super.onDestroy()
    }


    /**
     * Requests one native ad for the unit id in R.string.native_admob. On success the ad arrives
     * later in the forNativeAd callback.
     */
    private fun nativeAd() {
        val builder = AdLoader.Builder(
            this@MainActivity,
            resources.getString(R.string.native_admob)
        )
        builder.forNativeAd { nativeAd ->
            var activityDestroyed = true
            // The load is asynchronous, so the activity may already be finishing or gone. An ad
            // that arrives then is destroyed and never shown.
            if (!isDestroyed && !isFinishing && !isChangingConfigurations) {
                activityDestroyed = false
            }
            if (activityDestroyed) {
                nativeAd.destroy()
                return@forNativeAd
            }
            // The previous ad is destroyed before the reference is replaced, so only one ad is
            // held at a time.
            if (mNativeAd != null) {
                mNativeAd!!.destroy()
            }
            mNativeAd = nativeAd
            val adView: NativeAdView = layoutInflater
                .inflate(R.layout.ad_unified, null) as NativeAdView
            populateNativeAdView(nativeAd, adView)
            // frameForNative is cleared first, so the new ad view replaces any earlier one instead
            // of stacking on top of it.
            val frameLayout: FrameLayout = findViewById(R.id.frameForNative)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        // Video ads start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            // Load failures are ignored, so frameForNative keeps whatever it already shows.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view is registered on adView before setNativeAd is called.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView!!.setMediaContent(nativeAd.mediaContent)
        // A missing text asset is set to INVISIBLE, which keeps its space in the layout. A missing
        // icon uses GONE, which removes its space.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // A present rating is converted to Float for the RatingBar before the view is made
        // visible.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // setNativeAd runs only after every asset has been filled in, and binds this view to the
        // ad.
        adView.setNativeAd(nativeAd)
        val mediaContent = nativeAd.mediaContent
        val vc = mediaContent!!.videoController
        // Video callbacks are attached only when the media has video content. onVideoEnd just
        // forwards to the base class.
        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }

}
