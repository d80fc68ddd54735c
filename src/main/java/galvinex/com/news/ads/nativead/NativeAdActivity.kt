package galvinex.com.news.ads.nativead

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ss.berris.ads.AdConfig
import galvinex.com.news.R
import galvinex.com.news.ads.ieagent.AdmobN2InterstitialAd

/** Shows the native ad that AdmobN2InterstitialAd loaded, full screen, until the user closes it. */
class NativeAdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = AdmobN2InterstitialAd.Companion.cachedAd
        if (ad == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_native_ad)
        findViewById<ViewGroup>(R.id.native_ad_container).addView(ad.createView(this, AdConfig.feedLayout))
        findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdmobN2InterstitialAd.Companion.cachedListener?.onClosed()
    }
}
