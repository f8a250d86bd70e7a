// Stand-in for the Google Mobile Ads SDK (not served): no ad service is rebuilt, every load reports no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** The SDK's code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Reports "no fill" for the given ad unit on the main thread, as every load here ends. */
    public static void noFill(String adUnitId, java.util.function.Consumer<LoadAdError> listener) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No fill for " + adUnitId, "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(error));
    }
}
