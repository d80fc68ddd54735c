/*
 * Wraps an AdMob AdView as a banner agent. initialize must run first: until then adView is null,
 * so load and setListener do nothing and getView returns null.
 */
package galvinex.com.news.ads.ieagent

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ss.berris.impl.AppVersionProvider
import com.ss.common.Logger
import com.ss.common.ads.AdsBannerAgent

class AdmobBannerAdsAgent : AdsBannerAgent {

    private fun logMessage(message: String) {
        Logger.d("AdmobBanner", message)
    }

    private var adView: AdView? = null
    override fun initialize(context: Context, id: String) {
        adView = AdView(context)
        adView?.adSize = AdSize.BANNER
        adView?.adUnitId =
            if (AppVersionProvider.isDebugVersion()) "ca-app-pub-3940256099942544/6300978111" else id.replace("ad:", "")
    }

    override fun load() {
        adView?.loadAd(AdRequest.Builder().build())
    }

    override fun setListener(listener: AdsBannerAgent.AdsBannerAgentListener?) {
        // Setting a listener replaces any earlier one on the view. A null listener still installs
        // the logging callbacks.
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                logMessage("onAdLoaded")
                listener?.onLoaded(this@AdmobBannerAdsAgent)
            }

            override fun onAdFailedToLoad(error: LoadAdError?) {
                logMessage("failed: ${error?.message}")
                // The listener receives "nil" when the error or its message is null.
                listener?.onError(this@AdmobBannerAdsAgent, error?.message ?: "nil")
            }

            override fun onAdOpened() {

            }

            override fun onAdClicked() {
                logMessage("onAdClicked")
                listener?.onClicked(this@AdmobBannerAdsAgent)
            }

            override fun onAdLeftApplication() {

            }

            override fun onAdClosed() {

            }
        }
    }

    /**
     * The context is ignored. The same view created in initialize is returned on every call.
     */
    override fun getView(context: Context): View? {
        return adView
    }
}
