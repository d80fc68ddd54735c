// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads): no ad service; the
// shared workings of the placeholder ads: a load answers on the main looper (an empty unit id fails
// with error code 1, invalid request), and a full-screen ad is a plain dialog the user closes.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdStandIn {

    private AdStandIn() {
    }

    // Answers a load of unitId on the main looper: loaded, or failed with the error.
    public static void load(String unitId, Runnable loaded, Failed failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                failed.onFailed(new LoadAdError(1, "Invalid request: the ad unit id is empty."));
            } else {
                loaded.run();
            }
        });
    }

    // Shows the full-screen placeholder over context, runs shown, and runs closed once the user
    // closes it (by its button or back).
    public static void show(Context context, Runnable shown, Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(48);
        layout.addView(label);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        shown.run();
    }

    public interface Failed {
        void onFailed(LoadAdError error);
    }
}
