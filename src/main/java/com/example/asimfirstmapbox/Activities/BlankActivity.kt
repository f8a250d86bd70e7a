/*
 * Shows an interstitial ad over a loading layout, then opens one of eight screens picked by the
 * integer "activity" extra. onCreate reads the extra, registers this screen as the ad manager's
 * callback and asks it to show the ad. onAdClosed maps the number to a screen, starts it and
 * finishes this one.
 */
package com.example.asimfirstmapbox.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.example.asimfirstmapbox.R
import com.example.asimfirstmapbox.Utills.InterstitialAdManager

class BlankActivity : AppCompatActivity(), InterstitialAdManager.AdCallback {

    private lateinit var loadingAdLay: LinearLayout
    private var mCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank)

        loadingAdLay = findViewById(R.id.loading_ad_lay)

        // -1 when the extra is missing; that value and any number outside 1 to 8 hit the empty
        // else branch, so no screen opens and this one stays.
        mCounter = intent.getIntExtra("activity", -1)

        // The callback is set before the ad is requested, so onAdClosed can reach this screen.
        InterstitialAdManager.Instance(this)!!.setCallbackListener(this)
        InterstitialAdManager.Instance(this)!!.showInterstitial(this, loadingAdLay)
    }

    // Opens the screen chosen by the "activity" extra once the ad is done
    override fun onAdClosed(shown: Boolean) {
        var intent: Intent? = null
        when (mCounter) {
            1 -> intent = Intent(this, VoiceNaviagtionActivity::class.java)
            2 -> intent = Intent(this, CurrentLocation::class.java)
            3 -> intent = Intent(this, RouteFinderActivity::class.java)
            4 -> intent = Intent(this, AddressFinderActivity::class.java)
            5 -> intent = Intent(this, TrafficActivty::class.java)
            6 -> intent = Intent(this, NearByPlaces::class.java)
            7 -> intent = Intent(this, AreaDistanceActivity::class.java)
            8 -> intent = Intent(this, SaveArea::class.java)
            else -> {}
        }
        intent?.let {
            startActivity(it)
            // Finishing takes this screen off the back stack, so Back from the opened screen skips
            // it.
            finish()
        }
    }

    /**
     * Back is swallowed; in this class only onAdClosed finishes the screen.
     */
    override fun onBackPressed() {

    }

}
