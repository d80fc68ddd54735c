// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the callbacks of a banner, interstitial or
// native ad load. A failure reaches both forms: onAdFailedToLoad(LoadAdError) passes its code on to
// onAdFailedToLoad(int).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
