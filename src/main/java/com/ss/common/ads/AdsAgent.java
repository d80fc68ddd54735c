package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/**
 * A native (feed) ad agent. The callers spell several members in more than one way; each spelling
 * is a default that reaches the one member an agent overrides (the rings below end at whichever
 * member of the ring the agent implements).
 */
public interface AdsAgent {

    /** init = initialize = load(context, id): remember the unit id(s) and get ready to load. */
    default void initialize(Context context, String id) {
        init(context, id);
    }

    default void init(Context context, String id) {
        initialize(context, id);
    }

    default void load(Context context, String id) {
        initialize(context, id);
    }

    /** load() = start() = loadAd(): request an ad. */
    void load();

    default void start() {
        load();
    }

    default void loadAd() {
        load();
    }

    void setListener(AdsAgentListener listener);

    default void setAdsAgentListener(AdsAgentListener listener) {
        setListener(listener);
    }

    void bindView(View view, int type);

    /** createView = createAdView = getAdView. */
    View createView(Context context, int type);

    default View createAdView(Context context, int type) {
        return createView(context, type);
    }

    default View getAdView(Context context, int type) {
        return createView(context, type);
    }

    /** headline = title = adTitle. */
    default String getTitle() {
        return getHeadline();
    }

    default String getHeadline() {
        return getAdTitle();
    }

    default String getAdTitle() {
        return getTitle();
    }

    /** body = subtitle = desc. */
    default String getSubtitle() {
        return getBody();
    }

    default String getBody() {
        return getDesc();
    }

    default String getDesc() {
        return getSubtitle();
    }

    /** callToAction = action = cta. */
    default String getAction() {
        return getCallToAction();
    }

    default String getCallToAction() {
        return getCta();
    }

    default String getCta() {
        return getAction();
    }

    /** image = imageUrl. */
    default String getImage() {
        return getImageUrl();
    }

    default String getImageUrl() {
        return getImage();
    }

    /** advertiser = advertiserName; none when the agent has no advertiser. */
    default String getAdvertiser() {
        return "";
    }

    default String getAdvertiserName() {
        return getAdvertiser();
    }

    default String getNetworkName() {
        return getClass().getSimpleName();
    }

    default String getAdId() {
        return "";
    }

    /** release = destroy. */
    default void release() {
    }

    default void destroy() {
        release();
    }

    interface AdsAgentListener {
        void onAdLoaded(AdsAgent agent);

        void onError(AdsAgent agent, String message);

        default void onAdFailed(AdsAgent agent, String message) {
            onError(agent, message);
        }
    }
}
