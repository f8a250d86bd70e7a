// Stand-in for the Google Mobile Ads SDK (not served): no ad service is rebuilt, every load reports no fill.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
