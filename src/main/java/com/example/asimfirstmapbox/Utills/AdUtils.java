package com.example.asimfirstmapbox.Utills;

import android.content.Context;
import android.widget.FrameLayout;

import com.example.asimfirstmapbox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts the app's banner ad into a screen's ad frame.
 */
public class AdUtils {

    private final Context context;

    public AdUtils(Context context) {
        this.context = context;
    }

    public void loadBanner(FrameLayout frameLayout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.banner_admob));
        adView.setAdSize(AdSize.BANNER);
        // Only one banner is kept in the frame.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
