// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; one mediation adapter's state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    String getDescription();

    int getLatency();
}
