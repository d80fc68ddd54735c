// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the mediation adapters' states after
// MobileAds.initialize (the stand-in has none).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
