/*
 * Presents a native ad as a full-screen interstitial. load creates an AdmobAgent for the ad unit,
 * loadAd attaches a listener and asks that agent to load, and show starts NativeAdActivity in a
 * new task. The agent from the latest successful load and the listener from the latest show are
 * kept in static fields and exposed through Companion, so code outside this class can read them.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.content.Intent;

import com.ss.common.Logger;
import com.ss.common.ads.AdController;
import com.ss.common.ads.AdsAgent;

import galvinex.com.news.ads.nativead.NativeAdActivity;

public final class AdmobN2InterstitialAd implements AdController {

    /**
     * Static, so each successful load by any instance overwrites it.
     */
    private static AdsAgent cachedAd;
    private static AdController.ShowListener cachedListener;
    private Context context;
    private AdmobAgent nativeAd;
    private final String tag = "AdmobN2InterstitalAd";

    @Override
    public void load(Context context, String id) {
        this.context = context;
        Logger.d(tag, id);
        nativeAd = new AdmobAgent();
        nativeAd.init(context, id);
    }

    /**
     * True only between a successful load and the next error or destroy.
     */
    private boolean loaded;

    @Override
    public void setLoadAdListener(final LoadListener listener) {
        if (nativeAd != null) {
            nativeAd.setAdsAgentListener(new AdsAgent.AdsAgentListener() {
                @Override
                public void onError(AdsAgent instance, String message) {
                    loaded = false;
                    if (listener != null)
                        listener.onFailed(message == null ? "nil" : message);
                }

                @Override
                public void onAdLoaded(AdsAgent instance) {
                    // A failed reload or destroy resets loaded, so isReady follows the latest load.
                    loaded = true;
                    cachedAd = instance;
                    if (listener != null)
                        listener.onLoaded(AdmobN2InterstitialAd.this);
                }
            });
        }
    }

    @Override
    public void loadAd(AdController.LoadListener listener) {
        // The listener is registered again on every call, so the result goes to the latest caller.
        setLoadAdListener(listener);
        if (nativeAd != null)
            nativeAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
        if (nativeAd != null)
            nativeAd.destroy();
    }

    @Override
    public int show(final AdController.ShowListener listener) {
        if (!loaded) {
            return AdController.ShowResult.notLoaded();
        }
        if (context != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity, such as the application context.
            context.startActivity(new Intent(context, NativeAdActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // With an ad loaded, onShown fires right after the start request and the method returns
        // shown.
        if (listener != null)
            listener.onShown(this);

        // Assigned after onShown has already fired; readers of the companion get the listener from
        // the latest show.
        cachedListener = listener;

        return AdController.ShowResult.shown();
    }

    public static final class Companion {
        private Companion() {
        }

        public final AdsAgent getCachedAd() {
            return AdmobN2InterstitialAd.cachedAd;
        }

        public final void setCachedAd(AdsAgent ad) {
            AdmobN2InterstitialAd.cachedAd = ad;
        }

        public final ShowListener getCachedListener() {
            return AdmobN2InterstitialAd.cachedListener;
        }
    }

    /**
     * Shared accessor for the static cached agent and listener.
     */
    public static final AdmobN2InterstitialAd.Companion Companion = new AdmobN2InterstitialAd.Companion();
}
