package com.ss.common.ads;

import android.content.Context;

/**
 * A full-screen ad: load(context, id) (= init) prepares it, loadAd(listener) (= load(listener) =
 * setLoadListener) requests it, show reports one of the result codes. Listener members spelled in
 * several ways are defaults that reach the one member a listener overrides.
 */
public interface AdController {

    int resultShown = 0;
    int resultNotReady = 1;
    int resultError = 2;

    void load(Context context, String id);

    default void init(Context context, String id) {
        load(context, id);
    }

    /** Sets the listener of a load already under way. */
    void setLoadAdListener(LoadListener listener);

    void loadAd(LoadListener listener);

    default void load(LoadListener listener) {
        loadAd(listener);
    }

    default void setLoadListener(LoadListener listener) {
        loadAd(listener);
    }

    boolean isReady();

    void destroy();

    int show(ShowListener listener);

    interface LoadListener {
        /** onLoaded = onAdLoaded = loaded. */
        default void onLoaded(AdController ad) {
            Aliases.pass(this, "onLoaded", () -> onAdLoaded(ad));
        }

        default void onAdLoaded(AdController ad) {
            Aliases.pass(this, "onAdLoaded", () -> loaded(ad));
        }

        default void loaded(AdController ad) {
            Aliases.pass(this, "loaded", () -> onLoaded(ad));
        }

        /** onFailed = onAdError = onError = error. */
        default void onFailed(String message) {
            Aliases.pass(this, "onFailed", () -> onAdError(message));
        }

        default void onAdError(String message) {
            Aliases.pass(this, "onAdError", () -> onError(message));
        }

        default void onError(String message) {
            Aliases.pass(this, "onError", () -> error(message));
        }

        default void error(String message) {
            Aliases.pass(this, "error", () -> onFailed(message));
        }
    }

    interface ShowListener {
        /** onShown = onAdShown = displayed: the ad is on screen. */
        default void onShown(AdController ad) {
            Aliases.pass(this, "onShown", () -> onAdShown(ad));
        }

        default void onAdShown(AdController ad) {
            Aliases.pass(this, "onAdShown", () -> displayed(ad));
        }

        default void displayed(AdController ad) {
            Aliases.pass(this, "displayed", () -> onShown(ad));
        }

        /** onClicked = shown (ApplyForFreeDialog's click). */
        default void onClicked(AdController ad) {
            shown(ad);
        }

        default void shown(AdController ad) {
        }

        /** onClosed = closed = onAdCompleted = onAdClosed(ad): the ad was closed. */
        default void onClosed() {
            Aliases.pass(this, "onClosed", () -> closed());
        }

        default void closed() {
            Aliases.pass(this, "closed", () -> onAdCompleted());
        }

        default void onAdCompleted() {
            Aliases.pass(this, "onAdCompleted", () -> onClosed());
        }

        default void onAdClosed(AdController ad) {
            Aliases.pass(this, "onAdClosed", () -> onClosed());
        }
    }

    /** The codes show returns; "not shown" is "not ready", so callers waiting on it go on. */
    final class ShowResult {
        private ShowResult() {
        }

        public static int shown() {
            return resultShown;
        }

        public static int notLoaded() {
            return resultNotReady;
        }

        public static int notShown() {
            return resultNotReady;
        }

        public static int failed() {
            return resultError;
        }
    }

    Companion Companion = new Companion();

    final class Companion {
        private Companion() {
        }

        public int getShownCode() {
            return resultShown;
        }
    }
}
