/*
 * Base for text widgets: createView builds a centred 16sp TextView and fills it at once. onResume
 * starts a loop on the main thread that asks text for a new value every 1000 ms until onPause.
 * update, setTextColor and setTypeface do nothing while no view exists, before createView or after
 * onDestroy.
 */
package com.ss.aris.open.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A home widget: one text in the theme colour, refreshed every second while resumed. */
public abstract class ArisWidget {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected TextView view;
    private boolean resumed = false;

    /**
     * Each tick reposts itself only while resumed, so onPause ends the loop even if a tick is
     * already running.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            update();
            if (resumed) handler.postDelayed(this, 1000);
        }
    };

    /** The text shown now. */
    protected abstract String text(Context context);

    public View createView(Context context, ViewGroup parent) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        update();
        return view;
    }

    public View getView() {
        return view;
    }

    protected void update() {
        if (view != null) view.setText(text(view.getContext()));
    }

    public void setTextColor(int color) {
        if (view != null) view.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        if (view != null) view.setTypeface(typeface);
    }

    /** Shows the widget (faded in when animate), then calls then. */
    public void enter(Function0<Unit> then, boolean animate) {
        if (view == null || !animate) {
            then.invoke();
            return;
        }
        view.setAlpha(0f);
        // Fades from transparent to opaque over 300 ms and calls then only when the fade ends.
        view.animate().alpha(1f).setDuration(300).withEndAction(then::invoke).start();
    }

    public void onResume() {
        // Guards against starting a second loop, which would refresh twice per period.
        if (resumed) return;
        resumed = true;
        handler.post(refresh);
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(refresh);
    }

    public void onDestroy() {
        onPause();
        view = null;
    }
}
