package indi.shinado.piping.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.common.Logger;

public final class WebsiteUtil {

    private WebsiteUtil() {
    }

    /** Opens the URL in the app that views it (the browser, or the store for a market link). */
    public static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d("WebsiteUtil", "cannot open " + url + ": " + e);
        }
    }
}
