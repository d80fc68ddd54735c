/*
 * Wraps the SDK's RewardedVideoAd instance behind the RewardedAd interface. load() gets the
 * instance for the context, routes its events through a new RewardedVideoListener and requests the
 * given ad unit. show() plays the ad only once the SDK reports it loaded, and destroy() releases
 * it.
 */
package galvinex.com.news.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ss.common.Logger;
import com.ss.common.ads.RewardedAd;
import com.ss.common.ads.RewardedListener;

import org.jetbrains.annotations.NotNull;

public final class AdmobRewardedVideoAd implements RewardedAd {
    private RewardedVideoAd rewardedVideoAd;

    private final void logMessage(String message) {
        Logger.d("AdmobRewarded", message);
    }

    @Override
    public void destroy(@NotNull Context context) {
        RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
        if(rewardedVideoAd!= null) {
            rewardedVideoAd.destroy(context);
        }

    }

    @Override
    public void load(@NotNull Context context, @NotNull String id, RewardedListener listener) {
        logMessage("id-> " + id);
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        this.rewardedVideoAd = rewardedVideoAd;

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener(listener));
        rewardedVideoAd.loadAd(id, (new AdRequest.Builder()).build());
    }

    @Override
    public boolean show() {
        RewardedVideoAd ad = this.rewardedVideoAd;
        boolean shown;
        // Returns false when load() was never called, or the ad is still loading or failed, so
        // callers can try again later.
        if(ad != null && ad.isLoaded()) {
            ad.show();
            shown = true;
        } else {
            shown = false;
        }

        return shown;
    }
}
