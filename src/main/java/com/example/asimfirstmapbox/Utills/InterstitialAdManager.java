package com.example.asimfirstmapbox.Utills;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.asimfirstmapbox.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one interstitial ad for the whole app: loads it ahead of time and shows it between
 * screens.
 */
public class InterstitialAdManager {

    /**
     * Told when the interstitial step is over: shown is true when an ad was shown and dismissed,
     * false when none could be shown.
     */
    public interface AdCallback {
        void onAdClosed(boolean shown);
    }

    private static InterstitialAdManager instance;

    private final Context context;
    private InterstitialAd interstitialAd;
    private boolean loading;
    private AdCallback callback;

    private InterstitialAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InterstitialAdManager Instance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    /** Loads an interstitial unless one is already loaded or loading. */
    public void loadInterstitial() {
        if (interstitialAd != null || loading) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, context.getString(R.string.interstitial_admob), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loading = false;
                    }
                });
    }

    public void setCallbackListener(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the loading layout, then the loaded ad; with none loaded the callback hears
     * onAdClosed(false) at once.
     */
    public void showInterstitial(Activity activity, LinearLayout loadingLayout) {
        loadingLayout.setVisibility(View.VISIBLE);
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            finish(loadingLayout, false);
            return;
        }
        // An ad is shown once; the next one is loaded after it closes.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finish(loadingLayout, true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                finish(loadingLayout, false);
            }
        });
        ad.show(activity);
    }

    /** Ends the step: hides the loading layout, tells the callback and loads the next ad. */
    private void finish(LinearLayout loadingLayout, boolean shown) {
        loadingLayout.setVisibility(View.GONE);
        callback.onAdClosed(shown);
        loadInterstitial();
    }
}
