// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; a request carries nothing, and no device is
// registered as a test device.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdRequest {

    private AdRequest() {
    }

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
