/*
 * Wraps a Google Mobile Ads interstitial as an AdController. load creates the interstitial for an
 * ad unit, loadAd requests a creative and reports the result to a load listener, and show displays
 * it once it has loaded. Opened, clicked and closed events go to the listener stored by the latest
 * show call. When remote config enables it, loadAd also starts a timer; if no result has arrived
 * by the configured delay, the timer drops the interstitial and reports a timeout failure. load
 * must run first, since setLoadAdListener and loadAd do nothing to the SDK while the interstitial
 * is null.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ss.common.Logger;
import com.ss.common.ads.AdController;

import app.config.RemoteConfigManager;

public final class AdmobInterstitialAd implements AdController {

    private String tag = "AdmobInterstitialAd";

    private String adUnitId = "";
    private AdController.ShowListener mShowListener;
    /**
     * Read from remote config once per instance; turns on the timer in loadAd.
     */
    private boolean timeoutEnabled = new RemoteConfigManager().getBoolean(RemoteConfigManager.Companion.getADMOB_WITH_TIMEOUT());
    /**
     * Delay passed to postDelayed; Handler treats a negative delay as zero, so the timer then runs
     * as soon as the looper reaches it.
     */
    private int timeoutMillis = new RemoteConfigManager().getInt(RemoteConfigManager.Companion.getADMOB_WITH_TIMEOUT_TIME());
    private InterstitialAd mInterstitialAd;
    /**
     * Set when the SDK reports either success or failure for the current request, so the timer
     * knows a result arrived.
     */
    private boolean mLoaded;
    /**
     * Count of loadAd calls, captured by each timer as its request number.
     */
    private int mRequests;
    /**
     * Built once and reused for every loadAd.
     */
    private final AdRequest mAdRequest = new AdRequest.Builder().build();

    @Override
    public void load(Context context, String id) {
        // Each call creates a fresh interstitial, discarding the previous one together with its
        // listener.
        adUnitId = id;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(id);
        Logger.d(tag, "load: " + id);
    }

    @Override
    public void setLoadAdListener(final LoadListener listener) {
        Logger.d(tag, "setLoadAdListener. mInterstitialAd == null? " + (mInterstitialAd == null));
        if (mInterstitialAd == null) {
            return;
        }
        // Unlike the listener in loadAd, this one leaves mLoaded unchanged and does not forward
        // onAdClosed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.d(tag, "onAdLoaded");
                if (listener != null) {
                    listener.onLoaded(AdmobInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.d(tag, "onAdClicked");
                if (mShowListener != null) {
                    mShowListener.onClicked(AdmobInterstitialAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.d(tag, "failed: " + errorCode);
                if (listener != null) {
                    listener.onFailed(String.valueOf(errorCode));
                }
            }

            @Override
            public void onAdOpened() {
                Logger.d(tag, "onInterstitialDisplayed");
                if (mShowListener != null) {
                    mShowListener.onShown(AdmobInterstitialAd.this);
                }
            }
        });
    }

    @Override
    public void loadAd(final LoadListener listener) {
        Logger.d(tag, "load ad: " + adUnitId);
        mLoaded = false;
        // The first call captures 1; if loadAd runs again before that timer fires, mRequests
        // becomes 2 and the old timer's check fails.
        final int request = ++mRequests;
        if (mInterstitialAd != null) {
            // Replaces any listener set by setLoadAdListener; failure also sets mLoaded, so the
            // timer cannot report a second failure for the same request.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mLoaded = true;
                    Logger.d(tag, "onAdLoaded");
                    if (listener != null) {
                        listener.onLoaded(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.d(tag, "onAdClicked");
                    if (mShowListener != null) {
                        mShowListener.onClicked(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.d(tag, "onAdClosed");
                    if (mShowListener != null) {
                        mShowListener.onClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mLoaded = true;
                    Logger.d(tag, "failed: " + errorCode);
                    if (listener != null) {
                        listener.onFailed(String.valueOf(errorCode));
                    }
                }

                @Override
                public void onAdOpened() {
                    Logger.d(tag, "onInterstitialDisplayed");
                    if (mShowListener != null) {
                        mShowListener.onShown(AdmobInterstitialAd.this);
                    }
                }
            });
        }

        if (timeoutEnabled) {
            // new Handler() binds to the calling thread's Looper, so loadAd must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each loadAd clears mLoaded; a timer left from an earlier request does nothing.
                    if (!mLoaded && request == mRequests) {
                        Logger.d(tag, "admob time out");
                        if (mInterstitialAd != null) {
                            // Detaching the listener and dropping the ad discard a late load result,
                            // so the caller gets only this failure and isReady stays false.
                            mInterstitialAd.setAdListener(null);
                            mInterstitialAd = null;
                        }
                        if (listener != null) {
                            listener.onFailed("admob time out!");
                        }
                    }
                }
            }, timeoutMillis);
        }
        // The listener and timer are in place before the request starts, so no callback can arrive
        // before them.
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(mAdRequest);
        }
    }

    @Override
    public boolean isReady() {
        // False after a timeout or destroy, since both set the interstitial to null.
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public void destroy() {
        // Only drops the reference; afterwards loadAd sends no request, and with the timeout on,
        // the caller hears only the timeout failure.
        mInterstitialAd = null;
    }

    @Override
    public int show(ShowListener listener) {
        Logger.d(tag, "show");
        // Stored before the loaded check, so even a refused show replaces the listener that later
        // clicks and closes reach.
        mShowListener = listener;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return ShowResult.shown();
        }
        Logger.d(tag, "not loaded");
        return ShowResult.notLoaded();
    }

    public final InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public final String getTag() {
        return tag;
    }
}
