/*
 * Adapts the SDK's RewardedVideoAdListener to the app's RewardedListener. Each SDK event is passed
 * straight to the matching method of the wrapped listener, and a null wrapped listener turns every
 * event into a no-op. AdmobRewardedVideoAd creates one of these on each load() call.
 */
package galvinex.com.news.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ss.common.ads.RewardedListener;

import org.jetbrains.annotations.Nullable;

public final class RewardedVideoListener implements RewardedVideoAdListener {
    /**
     * May be null; every forwarding method checks it before calling.
     */
    final RewardedListener listener;

    RewardedVideoListener(RewardedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewarded(@Nullable RewardItem item) {
        if(this.listener!= null) {
            int amount;
            // A null RewardItem is reported as an amount of 0; otherwise the item's own amount is
            // passed, so an item worth 5 gives 5.
            if(item != null) {
                amount = item.getAmount();
            } else {
                amount = 0;
            }

            this.listener.onRewarded(amount);
        }

    }

    @Override
    public void onRewardedVideoAdClosed() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoAdClosed();
        }

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if(this.listener!= null) {
            // The SDK's integer error code is passed on unchanged.
            this.listener.onRewardedVideoAdFailedToLoad(errorCode);
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoAdLeftApplication();
        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoAdLoaded();
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoAdOpened();
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoCompleted();
        }

    }

    @Override
    public void onRewardedVideoStarted() {
        if(this.listener!= null) {
            this.listener.onRewardedVideoStarted();
        }

    }
}
