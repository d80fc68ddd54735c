// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; an error of loading an ad, with its code.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    private final int code;

    LoadAdError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + getMessage();
    }
}
