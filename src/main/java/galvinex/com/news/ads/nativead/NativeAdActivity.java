/*
 * Shows the cached native ad full screen inside its container, with a close button that finishes
 * the activity. On destruction it tells the cached show listener that the ad closed.
 */
package galvinex.com.news.ads.nativead;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ss.berris.ads.AdConfig;
import com.ss.common.ads.AdController;
import com.ss.common.ads.AdsAgent;

import galvinex.com.news.R;
import galvinex.com.news.ads.ieagent.AdmobN2InterstitialAd;

/** Shows the native ad that AdmobN2InterstitialAd loaded, full screen, until the user closes it. */
public class NativeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsAgent ad = AdmobN2InterstitialAd.Companion.getCachedAd();
        // With no cached ad it finishes before setting any layout.
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_native_ad);
        ((ViewGroup) findViewById(R.id.native_ad_container)).addView(ad.createView(this, AdConfig.Companion.getFeedLayout()));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including the early finish when no ad was cached.
        AdController.ShowListener listener = AdmobN2InterstitialAd.Companion.getCachedListener();
        if (listener != null) {
            listener.onClosed();
        }
    }
}
