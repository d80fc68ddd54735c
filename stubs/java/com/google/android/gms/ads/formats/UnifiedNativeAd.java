// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; a native ad carrying placeholder texts and
// no icon.
package com.google.android.gms.ads.formats;

public final class UnifiedNativeAd {

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "This space holds an ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    // The placeholder holds nothing to release.
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
