/*
 * Wraps an existing AdController so it can be handed out again without a new load. load and
 * setLoadAdListener do nothing, loadAd reports success at once if the wrapped ad is ready or
 * otherwise passes the listener to it, and the other methods forward to the wrapped ad.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;

import com.ss.common.Logger;
import com.ss.common.ads.AdController;

public final class CachedInterstitialAd implements AdController {
    private final AdController ad;

    public CachedInterstitialAd(AdController ad) {
        this.ad = ad;
    }

    private void log(String message) {
        Logger.d("IEIAd@CacheAgent", message);
    }

    @Override
    public void load(Context context, String id) {
        //no op
    }

    @Override
    public void setLoadAdListener(LoadListener loadAdListener) {

    }

    @Override
    public void loadAd(LoadListener loadAdListener) {
        if (ad.isReady()) {
            log("ad is ready");
            if (loadAdListener != null) {
                // Passes this wrapper rather than the inner ad, so callers keep working through
                // the wrapper.
                loadAdListener.onLoaded(this);
            }
        } else {
            log("ad is not ready");
            // No new request starts; the listener only receives a result from a load the wrapped
            // ad already has under way.
            ad.setLoadAdListener(loadAdListener);
        }
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public int show(ShowListener showListener) {
        return ad.show(showListener);
    }

}
