// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; a native ad's parts; Image is an ad image by
// its uri.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Uri getUri();
    }
}
