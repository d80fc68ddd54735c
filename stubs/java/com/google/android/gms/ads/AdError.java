// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; an error of showing an ad.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
