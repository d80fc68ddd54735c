// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; hears that MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
