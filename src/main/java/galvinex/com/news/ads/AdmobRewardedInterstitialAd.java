/*
 * Loads one rewarded interstitial ad through the Google Mobile Ads SDK and shows it on demand,
 * reporting load, open, close and reward events to a RewardedListener. load() starts an
 * asynchronous request. Its callback keeps the loaded ad in interstitialAd, attaches a full-screen
 * callback, then reports the load. show() hands that ad to the SDK with the Activity remembered at
 * load time and then clears it, so each show needs a successful load before it.
 */
package galvinex.com.news.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.ss.berris.impl.AppConfig;
import com.ss.common.Logger;
import com.ss.common.ads.RewardedAd;
import com.ss.common.ads.RewardedListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobRewardedInterstitialAd implements RewardedAd {
    /**
     * Set only by the load callback and cleared by show(); null means no ad is ready.
     */
    private RewardedInterstitialAd interstitialAd;
    /**
     * Read by show()'s reward callback; the load callbacks use the listener passed to their own
     * load() call instead.
     */
    private RewardedListener listener;
    // The SDK shows over an Activity; show() takes none, so the one load was given is kept.
    private Activity activity;

    private final void logMessage(String message) {
        Logger.d("AdmobRewardedInterstitial", message);
    }

    @Override
    public void destroy(@NotNull Context context) {
    }

    @Override
    public void load(@NotNull Context context, @NotNull String id, RewardedListener listener) {
        logMessage("id-> "+ id);
        // A context that is not an Activity leaves this null, and show() passes that null on to
        // the SDK.
        activity = context instanceof Activity ? (Activity) context : null;

        // in test mode the Google sample ad unit is used instead of the given id
        RewardedInterstitialAd.load(context, AppConfig.isTestMode() ? "ca-app-pub-3940256099942544/5354046379" : id, (new AdRequest.Builder()).build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onRewardedInterstitialAdFailedToLoad(LoadAdError error) {
                if(listener!=null) {
                    // When the SDK gives no error object, -10086 is reported in place of an error
                    // code.
                    listener.onRewardedVideoAdFailedToLoad(error==null? -10086: error.getCode());
                }
            }

            @Override
            public void onRewardedInterstitialAdLoaded(@NotNull RewardedInterstitialAd ad) {
                // Stored before onRewardedVideoAdLoaded() is reported, so a show() called from
                // that callback finds the ad.
                interstitialAd = ad;

                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if(listener!=null) {
                            listener.onRewardedVideoAdClosed();
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@Nullable AdError error) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if(listener !=null) {
                            listener.onRewardedVideoAdOpened();
                        }

                    }
                });
                if(listener !=null) {
                    listener.onRewardedVideoAdLoaded();
                }

            }

        });
        this.listener = listener;
    }

    @Override
    public boolean show() {
        boolean shown;
        RewardedInterstitialAd ad = this.interstitialAd;
        // Returns false until a load has succeeded, and again once the loaded ad has been shown.
        if(this.interstitialAd != null) {
            ad.show(activity, new OnUserEarnedRewardListener(){
                @Override
                public final void onUserEarnedReward(@NotNull RewardItem reward) {
                    RewardedListener rewardListener = AdmobRewardedInterstitialAd.this.listener;
                    if(rewardListener != null){
                        // The reported amount is fixed at 10; the RewardItem's own amount is not
                        // read.
                        rewardListener.onRewarded(10);
                    }

                }
            });
            // A rewarded ad shows once; the next show needs a new load.
            this.interstitialAd = null;
            shown = true;
        } else {
            shown = false;
        }

        return shown;
    }
}
