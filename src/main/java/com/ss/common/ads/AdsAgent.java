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
        Aliases.pass(this, "initialize", () -> init(context, id));
    }

    default void init(Context context, String id) {
        Aliases.pass(this, "init", () -> initialize(context, id));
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
        return Aliases.pass(this, "getTitle", this::getHeadline, "");
    }

    default String getHeadline() {
        return Aliases.pass(this, "getHeadline", this::getAdTitle, "");
    }

    default String getAdTitle() {
        return Aliases.pass(this, "getAdTitle", this::getTitle, "");
    }

    /** body = subtitle = desc. */
    default String getSubtitle() {
        return Aliases.pass(this, "getSubtitle", this::getBody, "");
    }

    default String getBody() {
        return Aliases.pass(this, "getBody", this::getDesc, "");
    }

    default String getDesc() {
        return Aliases.pass(this, "getDesc", this::getSubtitle, "");
    }

    /** callToAction = action = cta. */
    default String getAction() {
        return Aliases.pass(this, "getAction", this::getCallToAction, "");
    }

    default String getCallToAction() {
        return Aliases.pass(this, "getCallToAction", this::getCta, "");
    }

    default String getCta() {
        return Aliases.pass(this, "getCta", this::getAction, "");
    }

    /** image = imageUrl. */
    default String getImage() {
        return Aliases.pass(this, "getImage", this::getImageUrl, "");
    }

    default String getImageUrl() {
        return Aliases.pass(this, "getImageUrl", this::getImage, "");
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
