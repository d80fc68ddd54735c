/*
 * Loads one Google unified native ad for a news feed and binds it into the feed item layout.
 * init() builds an AdLoader whose callbacks store the loaded ad and report success or failure to
 * the listener set through setListener; load() then sends the shared request. createView()
 * inflates the feed ad layout. bindView() switches its NativeAdLayout and child views to AdMob,
 * registers the headline, body, advertiser, call-to-action, icon and media views, and attaches the
 * stored ad. The text getters return empty strings when there is no ad or no field, and release()
 * destroys the ad.
 */
package galvinex.com.news.ads.ieagent;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ss.common.Logger;
import com.ss.common.WrapImageLoader;
import com.ss.common.ads.AdsAgent.AdsAgentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvinex.com.news.R;

public final class AdmobAgent extends FeedAdView {
    /**
     * Set by init(); bindView uses it to inflate, so init must run before any binding.
     */
    public Context context;
    @Nullable
    private AdLoader adLoader;
    @Nullable
    private UnifiedNativeAd nativeAd;
    /**
     * Built once in the constructor and reused by every load().
     */
    private final AdRequest adRequest;
    @Nullable
    private AdsAgentListener callback;

    @Override
    public void init(@NotNull Context context, @NotNull String id) {
        this.context = context;
        Logger.d("AdmobAdsAgent", "init: " + id);

        this.adLoader = (new AdLoader.Builder(context, id)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(@NotNull UnifiedNativeAd ad) {
                // Goes through setNativeAd, so a previously held ad is destroyed before this one
                // replaces it.
                setNativeAd(ad);

                StringBuilder builder = new StringBuilder().append("loaded: ");

                UnifiedNativeAd storedAd = getNativeAd();
                StringBuilder logBuilder = builder.append(storedAd).append(", ");
                logBuilder = logBuilder.append(storedAd!=null? storedAd.getIcon() : null).append(", ");
                Uri uri = null;
                if (storedAd != null) {
                    NativeAd.Image icon = storedAd.getIcon();
                    if (icon != null) {
                        uri = icon.getUri();
                    }
                }
                Logger.d("AdmobAdsAgent", logBuilder.append(uri).toString());

                // The listener is looked up when the ad arrives, so one set after init() still
                // receives the event.
                AdsAgentListener callback = getCallback();
                if (callback != null) {
                    callback.onAdLoaded(AdmobAgent.this);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // A click is not a load: the listener has no click callback, so nothing is reported.
                super.onAdClicked();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.d("AdmobAdsAgent", "failed: " + errorCode);
                AdsAgentListener callback = getCallback();
                if (callback != null) {
                    // The integer code is passed as text, so 3 becomes "3".
                    callback.onAdFailed(AdmobAgent.this, String.valueOf(errorCode));
                }
            }
        }).build();
    }

    @Override
    public void load() {
        // Does nothing until init() has built the loader, or after release() has cleared it.
        if (this.adLoader != null) {
            this.adLoader.loadAd(this.adRequest);
        }

    }

    @NotNull
    @Override
    public String getAdvertiser() {
        UnifiedNativeAd ad = this.nativeAd;
        if(this.nativeAd == null) {
            return "";
        } else {
            String advertiser = ad.getAdvertiser();
            if(advertiser == null) {
                advertiser = "";
            }

            return advertiser;
        }
    }

    @Override
    public void bindView(@NotNull View view, int position) {
        // Switching the container to ADMOB replaces its children with a new UnifiedNativeAdView,
        // which becomes the parent of every view registered below.
        NativeAdLayout layout = view.findViewById(R.id.nativeAdContainer);
        layout.setAdSource(NativeAdLayout.AdSource.ADMOB);
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView)layout.getNativeAdView();
        if(nativeAdView != null) {
            // The view that the inherited inflateView builds for this position is placed inside
            // the ad view.
            nativeAdView.addView(inflateView(context, nativeAdView, position));
            AdMediaView mediaView = layout.findViewById(R.id.feed_item_image);
            if(mediaView !=null){
                mediaView.setAdSource(AdMediaView.AdSource.ADMOB);
                MediaView nativeMediaView =(MediaView) mediaView.getNativeMediaView();
                // The media view was created by setAdSource(ADMOB) just above; registering it lets
                // the SDK draw the ad's image or video there.
                nativeAdView.setMediaView(nativeMediaView);
            }

            IEAdIconView  icon = layout.findViewById(R.id.feed_item_icon);
            if(icon!= null) {
                Logger.d("AdmobAdsAgent", "icon -> "+ getImageUrl());
                icon.setAdSource(IEAdIconView.AdSource.ADMOB);
                ImageView iconView = (ImageView)icon.getNativeIconView();
                // The image loader draws the icon from the ad's icon URL, and the view is then
                // registered so the SDK treats it as the ad's icon.
                WrapImageLoader.getInstance().displayImage(getImageUrl(), iconView);
                nativeAdView.setIconView(iconView);
            }

            View child = layout.findViewById(R.id.feed_item_name);
            nativeAdView.setAdvertiserView(child);
            child = layout.findViewById(R.id.feed_item_title);
            nativeAdView.setHeadlineView(child);
            child = layout.findViewById(R.id.feed_item_desc);
            nativeAdView.setBodyView(child);
            child = layout.findViewById(R.id.feed_item_cta);
            nativeAdView.setCallToActionView(child);
            // Set after all asset views are registered, so the SDK maps each asset onto them; when
            // no ad has loaded, nativeAd is null here.
            nativeAdView.setNativeAd(nativeAd);
        }
    }

    @NotNull
    @Override
    public View createView(@NotNull Context context, int position) {
        // Inflated without a parent; the caller places the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false);
        bindView(view, position);
        return view;
    }

    @Override
    public void setListener(@Nullable AdsAgentListener listener) {
        callback = listener;
    }

    @NotNull
    @Override
    public String getBody() {
        // A null ad and a null body both give ""; call-to-action and headline follow the same
        // pattern.
        String body = this.nativeAd==null? "":nativeAd.getBody();
        if(body == null) {
            body = "";
        }

        return body;
    }

    @NotNull
    @Override
    public String getCallToAction() {
        String callToAction = nativeAd==null? "":nativeAd.getCallToAction();
        if(callToAction == null) {
            callToAction = "";
        }

        return callToAction;
    }

    @NotNull
    @Override
    public String getHeadline() {
        String headline = nativeAd==null? "":nativeAd.getHeadline();
        if(headline == null) {
            headline = "";
        }

        return headline;
    }

    /**
     * Clearing adLoader makes later load() calls do nothing until init() runs again.
     */
    public void release() {
        adLoader = null;
        if(nativeAd!=null){
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    @NotNull
    public String getImageUrl() {
            // Logs the ad, its icon and the icon URI before the URL is resolved.
            StringBuilder builder = new StringBuilder().append(nativeAd).append(", ");
            builder = builder.append(nativeAd==null? null:nativeAd.getIcon()).append(", ");
            Logger.d("AdmobAdsAgent", builder.append(nativeAd==null? null:nativeAd.getIcon()==null? null: nativeAd.getIcon().getUri()).toString());
            NativeAd.Image icon = null;

            Uri uri;
                if(nativeAd != null) {
                    icon = nativeAd.getIcon();
                }

            if(icon != null) {
                Uri iconUri= icon.getUri();
                if(iconUri != null) {
                    uri = iconUri;
                } else {
                    uri = null;
                }
            } else {
                uri = null;
            }

            String url;
            // Resolves ad, then icon, then URI, then string, and returns "" if any step is null,
            // so an ad without an icon gives "".
            if(uri != null) {
                url = uri.toString();
            } else {
                url = null;
            }

            if(url != null) {
                return url;
            }
            return "";
    }

    public AdmobAgent() {
        this.adRequest = (new AdRequest.Builder()).build();
    }

    @Nullable
    public final AdsAgentListener getCallback() {
        return callback;
    }

    public final void setNativeAd(@Nullable UnifiedNativeAd ad) {
        // The ad held before is released when another takes its place.
        if (this.nativeAd != null && this.nativeAd != ad) {
            this.nativeAd.destroy();
        }
        this.nativeAd = ad;
    }

    @Nullable
    public final UnifiedNativeAd getNativeAd() {
        return this.nativeAd;
    }
}
