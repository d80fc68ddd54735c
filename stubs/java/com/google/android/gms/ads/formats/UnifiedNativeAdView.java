// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the
// view that holds a native ad. The app fills the asset views' texts itself, and no clicks or
// impressions are tracked, so the asset views are taken and not kept; setNativeAd shows the ad's
// placeholder media in the MediaView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    private MediaView mediaView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        if (ad != null && mediaView != null) {
            mediaView.showPlaceholder();
        }
    }
}
