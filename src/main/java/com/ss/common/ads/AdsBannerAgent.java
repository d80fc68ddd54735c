package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/** A banner ad agent: initialize with a unit id, load, then put getView on screen. */
public interface AdsBannerAgent {
    void initialize(Context context, String id);

    void load();

    void setListener(AdsBannerAgentListener listener);

    View getView(Context context);

    interface AdsBannerAgentListener {
        void onLoaded(AdsBannerAgent agent);

        void onError(AdsBannerAgent agent, String message);

        void onClicked(AdsBannerAgent agent);
    }
}
