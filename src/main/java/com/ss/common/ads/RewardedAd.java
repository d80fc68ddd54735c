package com.ss.common.ads;

import android.content.Context;

/** A rewarded ad: load with a unit id, show once loaded, then release (= destroy). */
public interface RewardedAd {
    void load(Context context, String id, RewardedListener listener);

    boolean show();

    default void release(Context context) {
        Aliases.pass(this, "release", () -> destroy(context));
    }

    default void destroy(Context context) {
        Aliases.pass(this, "destroy", () -> release(context));
    }
}
