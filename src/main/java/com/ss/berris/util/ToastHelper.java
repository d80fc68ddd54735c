package com.ss.berris.util;

import android.content.Context;

import indi.shinado.piping.utils.WebsiteUtil;

/** Opens a URL; show and openUrl are one action. com.ss.berris.utils/u name the same class. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String url) {
        WebsiteUtil.start(context, url);
    }

    public static void openUrl(Context context, String url) {
        WebsiteUtil.start(context, url);
    }
}
