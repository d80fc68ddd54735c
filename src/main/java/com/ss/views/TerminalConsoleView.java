/*
 * A frame that reveals itself by growing its height from the top edge over 400 ms, or appears at
 * once, and then calls back. The color is only stored and returned for callers.
 */
package com.ss.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The framed console area of the classic tab: it opens from its top edge when started. */
public class TerminalConsoleView extends FrameLayout {
    private int color = 0xFFFFFFFF;

    public TerminalConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void start(boolean animate, Function0<Unit> then) {
        // Without animation the scale is restored and the callback runs synchronously.
        if (!animate) {
            setScaleY(1f);
            then.invoke();
            return;
        }
        // Pivot at the top so the scale grows downward.
        setPivotY(0);
        setScaleY(0f);
        animate().scaleY(1f).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                then.invoke();
            }
        }).start();
    }
}
