/*
 * Keeps at most one app-open ad ready and shows it over whichever activity next reaches onStart.
 * Constructing it registers for every activity's lifecycle and starts the first load, but the only
 * lifecycle event it acts on is onActivityStarted. It keeps its state in three fields: the loaded
 * ad, a loading flag that blocks duplicate requests, and a showing flag. A shown ad is dropped at
 * once. A new load starts after the ad is dismissed, or when an activity start finds nothing
 * loaded.
 */
package com.example.asimfirstmapbox

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads an app-open ad and shows it when an activity comes to the front with one loaded.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowing = false

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    /** Loads an ad unless one is loaded or loading. */
    private fun fetchAd() {
        // An ad in the slot, or a load already under way, both fill it, so an activity start
        // during a load adds no second request.
        if (appOpenAd != null || isLoading) {
            return
        }
        isLoading = true
        AppOpenAd.load(
            application,
            application.getString(R.string.app_open_admob),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                }

                // Nothing is kept on failure; the next activity start retries through
                // showAdIfAvailable.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                }
            })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (ad == null) {
            fetchAd()
            return
        }
        if (isShowing) {
            return
        }
        // An ad is shown once; the next one is loaded after it closes.
        appOpenAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowing = false
                fetchAd()
            }

            override fun onAdShowedFullScreenContent() {
                isShowing = true
            }
        })
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        showAdIfAvailable(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
